/*
 * Names the three statement kinds: select, update and insert.
 */
package com.cyvotia.app370717.db;

public enum StatementType {

	select,
	update,
	insert;
		
}
