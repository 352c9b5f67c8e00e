/*
 * Serializable holder for an order's fields, close to Order but with every field starting null,
 * reserveDinner typed as Object, and no diningRoom or preMoney. Values are stored and returned
 * through plain accessors without checks, the full constructor assigns all 24 fields in one call,
 * and toString prints them all.
 */
package com.lanrotec.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
	
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * No field has an initializer, so unlike Order every getter returns null until a value is set.
	 */
	private String oid;
	private String orderNumber;
	private String uid;
	private String mobile;
	private String dtime;
	private String source;
	private String coid;
	private String flow;
	private String verifyDtime;
	private String discount;
	private String isDiscount;
	private String reserveTable;
	private String isReserveTable;
	private String isReserveDinner;
	private String verifyCode;
	private String isVerify;
	private String type;
	private String linkMan;
	private String people;	
	private String time;
	private String operate;
	/**
	 * Declared as Object, so it can hold any type; for Java serialization to succeed the value
	 * stored here must itself be serializable, or writing the bean throws
	 * NotSerializableException.
	 */
	private Object reserveDinner;
	private String number;
	private String proNum;
	
	
	/**
	 * Each getter returns the stored value directly and each setter assigns without checks,
	 * accepting null.
	 */
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getDtime() {
		return dtime;
	}
	public void setDtime(String dtime) {
		this.dtime = dtime;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getCoid() {
		return coid;
	}
	public void setCoid(String coid) {
		this.coid = coid;
	}
	public String getFlow() {
		return flow;
	}
	public void setFlow(String flow) {
		this.flow = flow;
	}
	public String getVerifyDtime() {
		return verifyDtime;
	}
	public void setVerifyDtime(String verifyDtime) {
		this.verifyDtime = verifyDtime;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getIsDiscount() {
		return isDiscount;
	}
	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}
	public String getReserveTable() {
		return reserveTable;
	}
	public void setReserveTable(String reserveTable) {
		this.reserveTable = reserveTable;
	}
	public String getIsReserveTable() {
		return isReserveTable;
	}
	public void setIsReserveTable(String isReserveTable) {
		this.isReserveTable = isReserveTable;
	}
	public String getIsReserveDinner() {
		return isReserveDinner;
	}
	public void setIsReserveDinner(String isReserveDinner) {
		this.isReserveDinner = isReserveDinner;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	public String getIsVerify() {
		return isVerify;
	}
	public void setIsVerify(String isVerify) {
		this.isVerify = isVerify;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLinkMan() {
		return linkMan;
	}
	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}
	public String getPeople() {
		return people;
	}
	public void setPeople(String people) {
		this.people = people;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getOperate() {
		return operate;
	}
	public void setOperate(String operate) {
		this.operate = operate;
	}
	
	
	
	/**
	 * Returns the stored Object as is; callers must check its runtime type before casting.
	 */
	public Object getReserveDinner() {
		return reserveDinner;
	}
	public void setReserveDinner(Object reserveDinner) {
		this.reserveDinner = reserveDinner;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}	
	public String getProNum() {
		return proNum;
	}
	public void setProNum(String proNum) {
		this.proNum = proNum;
	}
	
	
	/**
	 * Parameter order differs from field order at the end: operate, reserveDinner, number, proNum;
	 * because reserveDinner takes Object, a String meant for number or proNum still compiles
	 * there.
	 */
	public OrderBean(String oid, String orderNumber, String uid,
			String mobile, String dtime, String source, String coid,
			String flow, String verifyDtime, String discount,
			String isDiscount, String reserveTable, String isReserveTable,
			String isReserveDinner, String verifyCode, String isVerify,
			String type, String linkMan, String people, String time,
			String operate, Object reserveDinner, String number, String proNum) {
		super();
		this.oid = oid;
		this.orderNumber = orderNumber;
		this.uid = uid;
		this.mobile = mobile;
		this.dtime = dtime;
		this.source = source;
		this.coid = coid;
		this.flow = flow;
		this.verifyDtime = verifyDtime;
		this.discount = discount;
		this.isDiscount = isDiscount;
		this.reserveTable = reserveTable;
		this.isReserveTable = isReserveTable;
		this.isReserveDinner = isReserveDinner;
		this.verifyCode = verifyCode;
		this.isVerify = isVerify;
		this.type = type;
		this.linkMan = linkMan;
		this.people = people;
		this.time = time;
		this.operate = operate;
		// The reference is stored, not copied, so later changes to a mutable object passed here
		// show through getReserveDinner.
		this.reserveDinner = reserveDinner;
		this.number = number;
		this.proNum = proNum;
	}
	/**
	 * Leaves all 24 fields null.
	 */
	public OrderBean() {
		super();
	}
	/**
	 * Prints fields in constructor order; reserveDinner appears through its own toString, and
	 * unset fields appear as "null".
	 */
	@Override
	public String toString() {
		return "OrderBean [oid=" + oid + ", orderNumber=" + orderNumber
				+ ", uid=" + uid + ", mobile=" + mobile + ", dtime=" + dtime
				+ ", source=" + source + ", coid=" + coid + ", flow=" + flow
				+ ", verifyDtime=" + verifyDtime + ", discount=" + discount
				+ ", isDiscount=" + isDiscount + ", reserveTable="
				+ reserveTable + ", isReserveTable=" + isReserveTable
				+ ", isReserveDinner=" + isReserveDinner + ", verifyCode="
				+ verifyCode + ", isVerify=" + isVerify + ", type=" + type
				+ ", linkMan=" + linkMan + ", people=" + people + ", time="
				+ time + ", operate=" + operate + ", reserveDinner="
				+ reserveDinner + ", number=" + number + ", proNum=" + proNum
				+ "]";
	}
	
	
}
