/*
 * Holds teamType, personNumMin and personNumMax as strings; nothing here checks that the two
 * bounds parse as numbers or that the minimum is not above the maximum.
 */
package com.lanrotec.bean;

public class QueueSettingList {
	private String teamType;
	private String personNumMin;
	private String personNumMax;

	public String getTeamType() {
		return teamType;
	}

	public void setTeamType(String teamType) {
		this.teamType = teamType;
	}

	public String getPersonNumMin() {
		return personNumMin;
	}

	public void setPersonNumMin(String personNumMin) {
		this.personNumMin = personNumMin;
	}

	public String getPersonNumMax() {
		return personNumMax;
	}

	public void setPersonNumMax(String personNumMax) {
		this.personNumMax = personNumMax;
	}
}
