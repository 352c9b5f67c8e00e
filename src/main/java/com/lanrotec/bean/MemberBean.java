/*
 * Holds three strings, uid, username and userface, with plain getters and setters; nothing is
 * parsed or checked, and any field reads null until it is set.
 */
package com.lanrotec.bean;

public class MemberBean {
	private String uid;
	private String username;
	private String userface;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}
}
