package com.cyvotia.app370717.util;

/**
 * Base64 without line breaks, so an encoded value never contains the separators of the files it
 * is written to.
 */
public final class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static String encodeToString(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
	}

	public static String decodeToString(String data) {
		return new String(decode(data));
	}
}
