/*
 * Posts the two values as a URL-encoded form body and returns the server's reply as text. On any
 * exception, the exception's toString is returned instead. Either outcome is logged.
 */
package com.bravovik.util;

import android.content.Context;
import android.util.Log;

import com.bravovik.API.CommonUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// Sends the push registration id and the user id to the app server (Config.APP_SERVER_URL).
public class ShareExternalServer {

	public String shareRegIdWithAppServer(final Context context,
			final String regId, final String userId) {
		String result;
		try {
			HttpURLConnection httpCon = (HttpURLConnection) new URL(
					Config.APP_SERVER_URL).openConnection();
			httpCon.setDoOutput(true);
			httpCon.setRequestMethod("POST");
			OutputStream out = httpCon.getOutputStream();
			// Each value is encoded on its own, so "a b&c" is sent as "a+b%26c" and cannot split
			// the form. A null value makes encode throw, which ends in the catch.
			out.write(("regId=" + URLEncoder.encode(regId, "UTF-8") + "&userId="
					+ URLEncoder.encode(userId, "UTF-8")).getBytes("UTF-8"));
			out.close();
			result = CommonUtils.convertStreamToString(httpCon.getInputStream());
		} catch (Exception e) {
			result = e.toString();
		}
		Log.d("ShareExternalServer", "Result: " + result);
		return result;
	}
}
