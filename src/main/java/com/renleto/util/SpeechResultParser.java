/*
 * Extracts plain text from a speech recognition result in JSON.
 */
package com.renleto.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeechResultParser {

	/**
	 * Joins the first candidate ("cw"[0]."w") of every word in "ws". Malformed input returns
	 * the text gathered so far.
	 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			// Example: {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives "ab"; if the second
			// word had no cw, the result would be "a".
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
