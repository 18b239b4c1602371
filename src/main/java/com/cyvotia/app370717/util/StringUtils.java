package com.cyvotia.app370717.util;

public final class StringUtils {

	/**
	 * Checks whether the string is null or contains only whitespace
	 */
	public final static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
	
	/**
	 * Checks whether the string is blank or is the text "null"
	 */
	public final static boolean isNullString(String str) {
		// Matches case-insensitively after trimming, so " NULL " counts as a null string.
		return isBlank(str) ? true : str.trim().equalsIgnoreCase("null");
	}
	
}
