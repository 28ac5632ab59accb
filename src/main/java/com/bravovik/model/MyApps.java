package com.bravovik.model;

public class MyApps {

	private float _payout;
	private String _ApkURL;

	public float get_payout() {
		return _payout;
	}

	public void set_payout(float _payout) {
		this._payout = _payout;
	}

	public String get_ApkURL() {
		return _ApkURL;
	}

	public void set_ApkURL(String _ApkURL) {
		this._ApkURL = _ApkURL;
	}
}
