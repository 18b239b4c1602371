/*
 * Lists the three kinds of value a column can hold: string, integer and bool.
 */
package com.cyvotia.app370717.db;

public enum ColumnType {

	string,
	integer,
	bool;
	
}
