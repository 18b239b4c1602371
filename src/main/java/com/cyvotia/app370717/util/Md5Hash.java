/*
 * Computes the MD5 of a string's platform-charset bytes as 32 lowercase hex characters, creating a
 * new MessageDigest on each call.
 */
package com.cyvotia.app370717.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app370717.error.ErrorReporter;

public final class Md5Hash {

	public final static String hash(String plain) {
	    try {
	        MessageDigest digest = MessageDigest.getInstance("MD5");
	        digest.update(plain.getBytes());
	        byte[] messageDigest = digest.digest();
	        StringBuilder builder = new StringBuilder();
	        for (int i = 0; i < messageDigest.length; i++) {
	        	// Masking with 0xFF turns a negative byte into the range 0 to 255: byte -1 becomes
	        	// 255 and prints as ff.
	        	String hex = Integer.toHexString(0xFF & messageDigest[i]);
	        	// Values below 16 print as one digit, for example 10 as a, so a 0 is added to keep
	        	// two digits per byte.
	        	if (hex.length() == 1) {
	        		builder.append("0");
	        	}
	        	builder.append(hex);
	        }
	        return builder.toString();
	    } catch (NoSuchAlgorithmException e) {
	        ErrorReporter.report(e);
			// An empty string is returned when MD5 is unavailable.
			return "";
		}
	}
	
}
