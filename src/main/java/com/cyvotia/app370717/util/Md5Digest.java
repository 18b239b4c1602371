/*
 * Returns the MD5 of a string as 32 lowercase hex characters, using one MessageDigest that is
 * created when the class loads.
 */
package com.cyvotia.app370717.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app370717.error.ErrorReporter;

public final class Md5Digest {

	private static MessageDigest digest = null;
	
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * synchronized because the shared digest holds state between calls; digest() resets it after
	 * each hash.
	 */
	public final static synchronized String md5Hex(String uri) {
		try {
			if (digest == null) {
				digest = MessageDigest.getInstance("MD5");
			}
			// getBytes encodes with the platform default charset.
			byte[] hash = digest.digest(uri.getBytes());
			uri = new BigInteger(1, hash).toString(16);
			// BigInteger drops leading zeros, so a hash whose first byte is 0x0A prints as 31
			// characters and gets one 0 put back.
			while (uri.length() < 32) {
				uri = "0" + uri;
			}
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
		// If MD5 cannot be obtained, the input string is returned unchanged.
		return uri;
	}
	
}
