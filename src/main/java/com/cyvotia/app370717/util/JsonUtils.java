/*
 * Reads a whole stream as UTF-8 text and parses it as a single JSON object. A null stream gives
 * empty text, which JSONObject rejects with a JSONException.
 */
package com.cyvotia.app370717.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	public final static JSONObject readJson(InputStream inputStream) throws IOException, JSONException {
		String json = StreamUtils.readString(inputStream, "UTF-8");
		return new JSONObject(json);
	}
	
}
