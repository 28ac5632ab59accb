/*
 * Plain holder for one friend row: name, email and balance, all kept as strings exactly as set, so
 * balance is not parsed here.
 */
package com.bravovik.model;

public class Friends_help {

	private String name;
	private String email;
	private String balance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
