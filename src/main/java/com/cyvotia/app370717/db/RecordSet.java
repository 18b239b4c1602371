/*
 * Abstract row reader that queries return; CursorRecordSet implements it over an Android Cursor.
 */
package com.cyvotia.app370717.db;

public abstract class RecordSet {

	public abstract boolean isValid();
	
	public abstract boolean hasColumn(String name);
	
	public abstract boolean nextBoolean();
	
	public abstract long nextLong();
	
	public abstract void close();
	
}
