/*
 * Mutable holder for one order's fields, all kept as strings, including flag-like, count-like and
 * money-like values, with no parsing or checks. Every field starts as an empty string except
 * operate, which starts null, so a no-arg instance mostly returns "" rather than null. The full
 * constructor overwrites every field with whatever it is given, nulls included, and toString lists
 * all of them.
 */
package com.lanrotec.bean;

public class Order {
	/**
	 * The empty-string defaults only hold for instances built with the no-arg constructor and for
	 * fields no setter has touched since.
	 */
	private String oid = "";
	private String orderNumber = "";
	private String uid = "";
	private String mobile = "";
	private String dtime = "";
	private String source= "";
	private String coid  = "";
	private String flow  = "";
	private String verifyDtime = "";
	private String discount = "";
	/**
	 * Flag-like values such as isDiscount and isVerify are plain strings; nothing here restricts
	 * what they may hold.
	 */
	private String isDiscount = "";
	private String reserveTable = "";
	private String isReserveTable = "";
	private String isReserveDinner = "";
	private String verifyCode = "";
	private String isVerify = "";
	private String type = "";
	private String linkMan = "";
	private String people = "";
	private String time = "";
	private String number = "";
	
	private String reserveDinner = "";
	private String diningRoom = "";
	private String proNum = "";
	private String preMoney = "";
	/**
	 * No initializer, so unlike the other fields this is null until set, and toString prints it as
	 * "null".
	 */
	private String operate ;
	
	/**
	 * Leaves every field at its default, which is "" for all but operate.
	 */
	public Order() {}

	/**
	 * Parameter order does not follow field order: after time come operate, number, reserveDinner,
	 * diningRoom, proNum and preMoney, and since all are String the compiler cannot catch a
	 * swapped argument.
	 */
	public Order(String oid, String orderNumber, String uid, String mobile,
			String dtime, String source, String coid, String flow,
			String verifyDtime, String discount, String isDiscount,
			String reserveTable, String isReserveTable, String isReserveDinner,
			String verifyCode, String isVerify, String type, String linkMan,
			String people, String time,String operate,String number,String reserveDinner,String diningRoom,
			String proNum,String preMoney) {
		
		// Each argument is stored as given; passing null replaces the empty-string default with
		// null.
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
		this.number = number;
		this.reserveDinner = reserveDinner;
		this.diningRoom = diningRoom;
		this.proNum = proNum;
		this.preMoney = preMoney;
	}
	
	
	/**
	 * Getters return the stored value directly and setters assign without checks, so any setter
	 * can put null back into a field.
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

	/**
	 * May return null on an instance whose operate was never assigned.
	 */
	public String getOperate() {
		return operate;
	}
	public void setOperate(String operate) {
		this.operate = operate;
	}
	
	
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	

	
	/**
	 * reserveDinner is a String here, while OrderBean holds the same-named value as an Object.
	 */
	public String getReserveDinner() {
		return reserveDinner;
	}
	public void setReserveDinner(String reserveDinner) {
		this.reserveDinner = reserveDinner;
	}
	public String getDiningRoom() {
		return diningRoom;
	}
	public void setDiningRoom(String diningRoom) {
		this.diningRoom = diningRoom;
	}
	public String getProNum() {
		return proNum;
	}
	public void setProNum(String proNum) {
		this.proNum = proNum;
	}
	/**
	 * preMoney is stored as text; callers that parse it as a number must handle "" and null
	 * themselves.
	 */
	public String getPreMoney() {
		return preMoney;
	}
	public void setPreMoney(String preMoney) {
		this.preMoney = preMoney;
	}
	/**
	 * Lists all 26 fields in the constructor's parameter order; a fresh no-arg instance prints
	 * "Order [oid=, orderNumber=, ..." with operate=null.
	 */
	@Override
	public String toString() {
		return "Order [oid=" + oid + ", orderNumber=" + orderNumber + ", uid="
				+ uid + ", mobile=" + mobile + ", dtime=" + dtime + ", source="
				+ source + ", coid=" + coid + ", flow=" + flow
				+ ", verifyDtime=" + verifyDtime + ", discount=" + discount
				+ ", isDiscount=" + isDiscount + ", reserveTable="
				+ reserveTable + ", isReserveTable=" + isReserveTable
				+ ", isReserveDinner=" + isReserveDinner + ", verifyCode="
				+ verifyCode + ", isVerify=" + isVerify + ", type=" + type
				+ ", linkMan=" + linkMan + ", people=" + people + ", time="
				+ time + ", operate=" + operate + ", number=" + number
				+ ", reserveDinner=" + reserveDinner + ", diningRoom="
				+ diningRoom + ", proNum=" + proNum + ", preMoney=" + preMoney
				+ "]";
	}
	
	
}
