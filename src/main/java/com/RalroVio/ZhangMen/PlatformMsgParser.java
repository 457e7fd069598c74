/*
 * Holds one message as a JSON object. Parse replaces the held values, ReadValue and WriteValue
 * work on single keys, and Serialize gives the text back.
 */
package com.RalroVio.ZhangMen;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message between the game's two sides: string keys and values, as JSON text.
 */
public class PlatformMsgParser {
	private JSONObject mValues = new JSONObject();

	/** Reads a message; text that is not a JSON object leaves the parser empty. */
	public void Parse(String msg) {
		try {
			mValues = new JSONObject(msg);
		} catch (JSONException e) {
			Log.e("Unity", "PlatformMsgParser.Parse failed: " + msg);
			mValues = new JSONObject();
		}
	}

	public String ReadValue(String key, String defaultValue) {
		// isNull is true both for a missing key and for an explicit JSON null, so both give
		// defaultValue. Numbers and booleans come back as text, e.g. 5 as "5".
		if (mValues.isNull(key)) {
			return defaultValue;
		}
		return mValues.optString(key, defaultValue);
	}

	/** A null value leaves the key out. */
	public void WriteValue(String key, String value) {
		try {
			mValues.put(key, value);
		} catch (JSONException e) {
			// put throws for a null key; the message is logged and the values are left as they
			// were.
			Log.e("Unity", "PlatformMsgParser.WriteValue failed: " + key);
		}
	}

	public String Serialize() {
		return mValues.toString();
	}
}
