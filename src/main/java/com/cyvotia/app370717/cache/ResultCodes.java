/*
 * Turns integer result codes into text: one table pairs codes with string resource ids for
 * localized messages, and a second pairs codes with their constant names. getMessage tries the
 * resource table first and falls back to the name table, so codes present only as names, such as
 * the success codes and RESULT_NEW, come back as their names.
 */
package com.cyvotia.app370717.cache;

import android.content.Context;

import com.cyvotia.app370717.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultCodes {
	/**
	 * Both maps are keyed by autoboxed Integer, so lookups with an int result code match these
	 * entries.
	 */
	private static final Map resourceIds = new TreeMap();
	private static Map messages = new TreeMap();

	static {
		resourceIds.put(0x10000001, R.string.RESULT_FAIL_NOT_FOUND);
		resourceIds.put(0x10000010, R.string.RESULT_FAIL_OUT_OF_MEMORY);
		resourceIds.put(0x10000011, R.string.RESULT_FAIL_IO_ERROR);
		resourceIds.put(0x10000100, R.string.RESULT_FAIL_UNKNOWN);
		resourceIds.put(0x10001000, R.string.RESULT_FAIL_TIMEOUT);
		resourceIds.put(0x10001001, R.string.RESULT_FAIL_INVALID_URL);
		resourceIds.put(0x10000101, R.string.RESULT_FAIL_NO_PROVIDER);
		resourceIds.put(0x10001010, R.string.RESULT_FAIL_DATA_TOO_LARGE);
		resourceIds.put(0x10001011, R.string.RESULT_FAIL_INTERNAL_ERROR);
		resourceIds.put(0x10000111, R.string.RESULT_FAIL_BAD_FEED);
		resourceIds.put(0x10001110, R.string.RESULT_FAIL_NO_CONNECTION);

		messages.put(0x10000000, "FAIL");
		messages.put(0x01000000, "SUCCESS");

		messages.put(0x01111111, "RESULT_NEW");

		messages.put(0x01000001, "RESULT_SUCCESS");
		messages.put(0x01000010, "RESULT_SUCCESS_CACHE");
		messages.put(0x01000011, "RESULT_SUCCESS_FILE");

		messages.put(0x10000001, "RESULT_FAIL_NOT_FOUND");
		messages.put(0x10000010, "RESULT_FAIL_OUT_OF_MEMORY");
		messages.put(0x10000011, "RESULT_FAIL_IO_ERROR");
		messages.put(0x10000100, "RESULT_FAIL_UNKNOWN");
		messages.put(0x10000101, "RESULT_FAIL_NO_PROVIDER");
		messages.put(0x10001010, "RESULT_FAIL_DATA_TOO_LARGE");
		messages.put(0x10001000, "RESULT_FAIL_TIMEOUT");
		messages.put(0x10001001, "RESULT_FAIL_INVALID_URL");
		messages.put(0x10001011, "RESULT_FAIL_INTERNAL_ERROR");
		messages.put(0x10000111, "RESULT_FAIL_BAD_FEED");
		messages.put(0x10001110, "RESULT_FAIL_NO_CONNECTION");
	}

	public static final String lookupName(int resultCode) {
		// Returns null for a code that is not in the name table.
		return (String) messages.get(resultCode);
	}

	/**
	 * Returns the localized message for the code, or its name if there is no string resource for it.
	 */
	public static final String getMessage(Context context, int resultCode) {
		// A code without a resource id, such as RESULT_SUCCESS, falls through to its name, and a
		// code in neither table yields null.
		return resourceIds.get(resultCode) != null ? context.getString((Integer)resourceIds.get(resultCode)) : lookupName(resultCode);
	}
}
