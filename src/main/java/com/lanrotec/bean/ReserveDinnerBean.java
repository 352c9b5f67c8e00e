/*
 * Holds name, num and price as strings; ReserveDinnerAdpater shows price after a ¥ sign and num
 * after an x, and being Serializable lets it be passed as an extra.
 */
package com.lanrotec.bean;

import java.io.Serializable;

public class ReserveDinnerBean implements Serializable {
	private String name;
	private String num;
	private String price;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
