/*
 * Holds seven strings, id, num, number, status, teamType, optime and waitpeople, with plain
 * getters and setters. The class is Serializable, so a whole object can go into an Intent or
 * Bundle extra. Every field is a String, so counts such as waitpeople must be parsed by whoever
 * reads them.
 */
package com.lanrotec.bean;

import java.io.Serializable;

public class Queue implements Serializable {
	private String id;
	private String num;
	private String number;
	private String status;
	private String teamType;
	private String optime;
	private String waitpeople;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTeamType() {
		return teamType;
	}

	public void setTeamType(String teamType) {
		this.teamType = teamType;
	}

	public String getOptime() {
		return optime;
	}

	public void setOptime(String optime) {
		this.optime = optime;
	}

	public String getWaitpeople() {
		return waitpeople;
	}

	public void setWaitpeople(String waitpeople) {
		this.waitpeople = waitpeople;
	}
}
