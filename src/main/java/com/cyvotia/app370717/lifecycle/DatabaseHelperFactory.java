/*
 * Builds the database helper on demand from the owning DatabaseModule's name and version, read at
 * call time. DatabaseModule must therefore set both before the helper is requested.
 */
package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import com.cyvotia.app370717.data.AppDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements OpenHelperManager.SqliteOpenHelperFactory {
	private DatabaseModule owner;

	DatabaseHelperFactory(DatabaseModule owner) {
		super();

		this.owner = owner;
	}

	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		return new AppDatabaseHelper(context, this.owner.dbName, this.owner.dbVersion);
	}
}
