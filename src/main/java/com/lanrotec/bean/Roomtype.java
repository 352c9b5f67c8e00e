/*
 * Holds a room key string and a room value string through plain accessors; both are null until
 * set.
 */
package com.lanrotec.bean;

public class Roomtype {
	private String Roomkey;
	private String Roomvalus;
	public String getRoomkey() {
		return Roomkey;
	}
	public void setRoomkey(String roomkey) {
		Roomkey = roomkey;
	}
	public String getRoomvalus() {
		return Roomvalus;
	}
	public void setRoomvalus(String roomvalus) {
		Roomvalus = roomvalus;
	}

	
	
}
