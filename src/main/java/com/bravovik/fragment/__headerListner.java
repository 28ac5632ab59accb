/*
 * Callbacks from a fragment's header to its host. Each fragment's drawer button calls
 * onHeaderCall.
 */
package com.bravovik.fragment;

public interface __headerListner {

	void onHeaderCall();

	void onTickClicked();

	void onbalance();
}
