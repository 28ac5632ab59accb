package com.bravovik.API;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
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
		content = new byte[0];
		error = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = is.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				is.close();
				content = out.toByteArray();
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			error = e.toString();
		}
	}

	public InputStream getContent() {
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
