/*
 * Plain holder pairing a float _payout with a String _data, stored and returned unchanged.
 */
package com.bravovik.model;

public class MyApps {

	private float _payout;
	private String _data;

	public float get_payout() {
		return _payout;
	}

	public void set_payout(float _payout) {
		this._payout = _payout;
	}

	public String get_data() {
		return _data;
	}

	public void set_data(String _data) {
		this._data = _data;
	}
}
