/*
 * Fixed key and data pair, one per offers row, built by SQLitehalper when reading.
 */
package com.bravovik.database;

public class Databasehelp {

	private String key;
	private String data;

	public Databasehelp(String key, String data) {
		this.key = key;
		this.data = data;
	}

	public String getKey() {
		return key;
	}

	public String getData() {
		return data;
	}
}
