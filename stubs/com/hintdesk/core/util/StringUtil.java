/*
 * Replacement for com.hintdesk.core.util.StringUtil: that library isn't served, so this is
 * written from its callers (InviteToEarnFragment uses only isNullOrWhitespace).
 */
package com.hintdesk.core.util;

public class StringUtil {

	public static boolean isNullOrWhitespace(String s) {
		return s == null || s.trim().length() == 0;
	}
}
