package com.bravovik.API;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import android.util.Log;

public class JSONParser {

	public JSONParser() {
	}

	public JSONObject getJSONFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				return new JSONObject(CommonUtils.convertStreamToString(conn.getInputStream()));
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.e("JSON Parser", "Error loading " + url + ": " + e.toString());
			return new JSONObject();
		}
	}
}
