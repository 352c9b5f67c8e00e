/*
 * Pairs a money string with a list of ReserveDinnerBean entries; both constructors are private, so
 * code outside this class cannot create one with new.
 */
package com.lanrotec.bean;

import java.io.Serializable;
import java.util.List;

public class OrderNameBean implements Serializable{
	private String money;
     private List<ReserveDinnerBean> name;
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	/**
	 * Returns the stored list itself, so changes made through it alter this bean.
	 */
	public List<ReserveDinnerBean> getName() {
		return name;
	}
	public void setName(List<ReserveDinnerBean> name) {
		this.name = name;
	}
	
	private OrderNameBean(String money, List<ReserveDinnerBean> name) {
		super();
		this.money = money;
		this.name = name;
	}
	private OrderNameBean() {
		super();	
	}
	@Override
	public String toString() {
		return "OrderNameBean [money=" + money + ", name=" + name + "]";
	}
	
	     
}
