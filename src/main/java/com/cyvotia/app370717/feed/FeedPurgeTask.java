/*
 * Prunes stored entries off the UI thread, and the first execute argument must be a Context. The
 * entry limit comes from the config value max.entries and defaults to 100. SQL errors are
 * reported, and the task always returns null.
 */
package com.cyvotia.app370717.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.error.ErrorReporter;

import java.sql.SQLException;

public final class FeedPurgeTask extends AsyncTask {

	@Override
	protected final Object doInBackground(Object[] args) {
		return purgeOldEntries((Context) args[0]);
	}

	private static Void purgeOldEntries(Context... args) {
		try {
			EntityPruner pruner = new EntityPruner(args[0]);
			int maxEntries = AppManager.getInstance().getConfigModule().getConfigStore()
					.getInt("max.entries", 100);
			pruner.pruneEntities(maxEntries);
		} catch (SQLException e) {
			ErrorReporter.report(e);
		}
		return null;
	}
}
