package com.bravovik.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// Sends the push registration id and the user id to the app server (Config.APP_SERVER_URL).
public class ShareExternalServer {

	public String shareRegIdWithAppServer(final Context context,
			final String regId, final String userId) {

		String result = "";
		HttpURLConnection httpCon = null;
		try {
			String body = "regId=" + URLEncoder.encode(regId, "UTF-8")
					+ "&userId=" + URLEncoder.encode(userId, "UTF-8");
			byte[] bytes = body.getBytes("UTF-8");

			URL serverUrl = new URL(Config.APP_SERVER_URL);
			httpCon = (HttpURLConnection) serverUrl.openConnection();
			httpCon.setDoOutput(true);
			httpCon.setUseCaches(false);
			httpCon.setFixedLengthStreamingMode(bytes.length);
			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = httpCon.getOutputStream();
			out.write(bytes);
			out.close();

			int status = httpCon.getResponseCode();
			if (status == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						httpCon.getInputStream(), "UTF-8"));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				result = sb.toString();
			} else {
				result = "Post Failure. Status: " + status;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = e.toString();
		} finally {
			if (httpCon != null) {
				httpCon.disconnect();
			}
		}
		Log.d("ShareExternalServer", "Result: " + result);
		return result;
	}
}
