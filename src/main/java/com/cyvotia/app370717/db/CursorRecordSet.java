/*
 * Adapts an Android Cursor to RecordSet by reading one value per row from column index 1. Each
 * read moves the cursor forward and updates hasRow, which isValid reports.
 */
package com.cyvotia.app370717.db;

import android.database.Cursor;

public final class CursorRecordSet extends RecordSet {

	private Cursor cursor = null;
	
	private boolean hasRow = false;
	
	public CursorRecordSet(Cursor cursor) {
		super();
		this.cursor = cursor;
		// moveToFirst returns false on an empty result, so isValid is false from the start and
		// nothing should be read.
		this.hasRow = this.cursor.moveToFirst();
	}
	
	@Override
	public boolean isValid() {
		return hasRow;
	}
	
	@Override
	public boolean nextBoolean() {
		// Only the value 1 reads as true; 0 or any other number gives false.
		boolean ret = cursor.getInt(1) == 1;
		hasRow = cursor.moveToNext();
		return ret;
	}
	
	@Override
	public long nextLong() {
		long ret = cursor.getLong(1);
		hasRow = cursor.moveToNext();
		return ret;
	}
	
	@Override
	public boolean hasColumn(String name) {
		return cursor.getColumnIndex(name) >= 0;
	}
	
	@Override
	public void close() {
		cursor.close();
	}
	
}
