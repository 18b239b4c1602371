/*
 * Runs the statements loaded from an XML asset against an SQLiteDatabase. Selects go through
 * rawQuery and come back wrapped in a CursorRecordSet, while updates and inserts are compiled and
 * executed.
 */
package com.cyvotia.app370717.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * A database that runs statements which are defined in an XML asset
 */
public final class SqliteStatementDatabase extends XmlStatementLoader {
	
	private SQLiteDatabase database = null;
	
	public SqliteStatementDatabase(SQLiteDatabase database, String asset) {
		super(asset);
		this.database = database;
	}
	
	@Override
	public final RecordSet runQuery(String query) {
		Cursor cursor = database.rawQuery(query, null);
		// The cursor stays open inside the returned record set, so the caller must close it.
		return new CursorRecordSet(cursor);
	}
	
	@Override
	public final void runUpdate(String update) {
		SQLiteStatement statement = database.compileStatement(update);
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}
	
	@Override
	public final void runInsert(String insert) {
		SQLiteStatement statement = database.compileStatement(insert);
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}
	
}
