/*
 * Names the comparison kinds a condition can use, including two existence checks.
 */
package com.cyvotia.app370717.db;

public enum ConditionOperator {

	equal,
	greaterthan,
	greaterthanequal,
	lessthanequal,
	lessthan,
	notequal,
	exists,
	column_exists;
		
}
