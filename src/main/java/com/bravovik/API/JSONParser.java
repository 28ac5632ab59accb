/*
 * Fetches a URL and parses its body as one JSON object. Any failure, including an empty body, is
 * logged and becomes an empty object, so callers see missing keys instead of exceptions.
 */
package com.bravovik.API;

import java.net.URL;

import org.json.JSONObject;

import android.util.Log;

public class JSONParser {

	public JSONParser() {
	}

	public JSONObject getJSONFromUrl(String url) {
		try {
			return new JSONObject(CommonUtils.convertStreamToString(new URL(url).openStream()));
		} catch (Exception e) {
			Log.e("JSON Parser", "Error loading " + url + ": " + e.toString());
			return new JSONObject();
		}
	}
}
