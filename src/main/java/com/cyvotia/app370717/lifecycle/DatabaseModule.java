/*
 * Opens the app database through DatabaseManager using a name and version from settings, starts a
 * feed purge task, and closes both on release. isEnabled returns false, so AppManager leaves this
 * module out of the shared lifecycle calls.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.data.DatabaseManager;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.feed.FeedPurgeTask;
import com.cyvotia.app370717.util.Base64;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends LifecycleModule {
	private OrmLiteSqliteOpenHelper helper;
	private FeedPurgeTask   feedTask = null;

	/**
	 * Package-visible so DatabaseHelperFactory can read these when it builds the helper.
	 */
	int dbVersion;
	String  dbName;

	private boolean randomDbName = false;

	public DatabaseModule() {
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	protected final boolean load(Context context) {
		// Defaults to version 1 when db.version is absent.
		this.dbVersion = AppManager.getInstance().getConfigModule().getConfigStore().getInt("db.version", 1);
		// With a random name, the database name is the Base64 of a random number's text, and the
		// purge task below is skipped.
		if (this.randomDbName) {
			this.dbName = Base64.encodeToString(String.valueOf(Math.random()).getBytes());
		} else {
			this.dbName = AppManager.getInstance().getConfigModule().getConfigStore().getString("db.name", "cyvotia.db");
		}

		DatabaseHelperFactory factory = new DatabaseHelperFactory(this);
		DatabaseManager.getInstance().setHelperFactory(factory);
		this.helper = DatabaseManager.getInstance().getHelper(context);

		if (this.helper != null && !this.randomDbName) {
			if (this.feedTask != null) {
				this.feedTask.cancel(true);
			}

			this.feedTask = new FeedPurgeTask();
			this.feedTask.execute(context);
		}

		// A null helper makes initialize report failure, so a later initialize runs load again.
		return (this.helper != null);
	}

	@Override
	protected final void release(Context context) throws IOException {
		try {
			if (this.feedTask != null) {
				this.feedTask.cancel(true);
				this.feedTask = null;
			}

			DatabaseManager.getInstance().close();
		} catch (Exception e) {
			ErrorReporter.report(e);
		} finally {
			// Runs even when closing fails, so cached DAOs are always cleared on release.
			DaoManager.clearCache();
		}

		super.release(context);
	}

	public final OrmLiteSqliteOpenHelper getHelper() {
		return this.helper;
	}
}
