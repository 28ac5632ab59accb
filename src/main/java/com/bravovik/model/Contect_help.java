/*
 * Plain holder for a name and a no value, both strings, set and read without checks.
 */
package com.bravovik.model;

public class Contect_help {

	private String name;
	private String no;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}
}
