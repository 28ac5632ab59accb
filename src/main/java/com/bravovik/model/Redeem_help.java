/*
 * Plain holder for one redeem record with four string fields: amount, data, type and status. The
 * setters store what they get with no parsing or checks, so an amount stays text such as "10".
 */
package com.bravovik.model;

public class Redeem_help {

	private String amount;
	private String data;
	private String type;
	private String status;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
