/*
 * Holds six strings, userface, nickname, username, email, mobile and regdtime, each with a plain
 * getter and setter. Nothing is parsed or validated, so regdtime stays whatever text it was given
 * and unset fields read as null.
 */
package com.lanrotec.bean;

public class MemberDetailBean {
	private String userface;
	private String nickname;
	private String username;
	private String email;
	private String mobile;
	private String regdtime;

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRegdtime() {
		return regdtime;
	}

	public void setRegdtime(String regdtime) {
		this.regdtime = regdtime;
	}
}
