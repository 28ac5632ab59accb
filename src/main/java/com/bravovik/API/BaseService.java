/*
 * Holds a service address, downloads its whole body into memory as UTF-8 bytes, and records any
 * failure as text. A caller registers an OnFinishCallService listener, and _BaseFragment calls it
 * after callService. getContent replays the stored bytes as a fresh stream on each call.
 */
package com.bravovik.API;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

public class BaseService {

	public interface OnFinishCallService {
		void onParsingData(BaseService baseSer);

		void onFinishCallService(BaseService baseSer);

		void onErrorConnecting(BaseService baseSer, String error);
	}

	protected String url;
	private byte[] content = new byte[0];
	private String error;
	private OnFinishCallService onFinishCallService;

	public BaseService() {
	}

	public void callService(String url) {
		// Cleared first, so a success after an earlier failure reports no error.
		error = null;
		try {
			// Only URL or openStream failures reach the catch below, because convertStreamToString
			// catches its own read errors and returns an empty string, which leaves error null and
			// content empty.
			content = CommonUtils.convertStreamToString(new URL(url).openStream()).getBytes("UTF-8");
		} catch (Exception e) {
			// Reset to empty, so getContent never replays data from an earlier successful call.
			content = new byte[0];
			error = e.toString();
		}
	}

	public InputStream getContent() {
		// Each call wraps the same array in a new stream, so every reader starts from the first
		// byte.
		return new ByteArrayInputStream(content);
	}

	public String getUrl() {
		return url;
	}

	public String getError() {
		return error;
	}

	public OnFinishCallService getOnFinishCallService() {
		return onFinishCallService;
	}

	public void setOnFinishCallService(OnFinishCallService l) {
		this.onFinishCallService = l;
	}
}
