/*
 * Holds username, password, coid and csid as plain strings; MyAppliction.setUserInfo keeps one
 * instance, while the static MyAppliction.csid and coid are separate fields that this object does
 * not update.
 */
package com.lanrotec.bean;

public class UserInfo {
	private String username;
	private String password;
	private String coid;
	private String csid;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCoid() {
		return coid;
	}

	public void setCoid(String coid) {
		this.coid = coid;
	}

	public String getCsid() {
		return csid;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}
}
