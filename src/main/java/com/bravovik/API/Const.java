/*
 * Holds the web-service base address. It ends with a slash, so paths are appended directly.
 */
package com.bravovik.API;

public class Const {

	public static final String GlobalUrl = "http://rewards-backend.example/public/web-service/";
}
