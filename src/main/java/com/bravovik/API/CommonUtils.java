/*
 * Reads a whole stream into a UTF-8 string and closes it after a full read. Null input and any
 * read failure both give an empty string.
 */
package com.bravovik.API;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CommonUtils {

	public static String convertStreamToString(InputStream is) {
		if (is == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
