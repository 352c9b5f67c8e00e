/*
 * Holds two strings, name and num, with plain getters and setters and no parsing or checks.
 */
package com.lanrotec.bean;

public class Dishes {
	private String name;
	private String num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
