/*
 * Fixed navigation drawer entry that pairs a title with an icon resource id, read by
 * __NavDrawerListAdapter.
 */
package com.bravovik.fragment;

public class __NavDrawerItem {

	private String title;
	private int icon;

	public __NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return this.title;
	}

	public int getIcon() {
		return this.icon;
	}
}
