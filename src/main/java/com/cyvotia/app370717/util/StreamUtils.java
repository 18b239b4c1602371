/*
 * Reads whole text streams, decoding them with a given charset or UTF-8 by default. readString
 * joins all lines with a newline after each one, and readLines returns each line as its own
 * string, also ending in a newline. Neither method closes the stream, so the caller must close it.
 */
package com.cyvotia.app370717.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {

	public final static String readString(InputStream inputStream) throws IOException {
		return readString(inputStream, "UTF-8");
	}
	
	public final static String readString(InputStream inputStream, String charset) throws IOException {
		if (inputStream != null) {
			StringBuilder stringBuilder = new StringBuilder();
			// An unknown charset name throws UnsupportedEncodingException, which is an
			// IOException.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine also strips \r\n and \r, so every line ending comes back as \n, and a
				// last line without one gains it: "a\r\nb" becomes "a\nb\n".
				stringBuilder.append(line).append("\n");
			}
			return stringBuilder.toString();
		} else {
			// A null stream gives an empty string here, while readLines returns null for it.
			return "";
		}
	}
	
	public final static String[] readLines(InputStream inputStream) throws IOException {
		if (inputStream != null) {
			List<String> entries = new LinkedList<String>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				entries.add(line + "\n");
			}
			return entries.toArray(new String[entries.size()]);
		} else {
			return null;
		}
	}
	
}
