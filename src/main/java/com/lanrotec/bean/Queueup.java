/*
 * Holds four strings, num, peoplenum, queue_type and id, with plain getters and setters; unlike
 * Queue it is not Serializable, so it cannot be passed whole as a Serializable extra.
 */
package com.lanrotec.bean;

public class Queueup {
	private String num;
	private String peoplenum;
	private String queue_type;
	private String id;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPeoplenum() {
		return peoplenum;
	}

	public void setPeoplenum(String peoplenum) {
		this.peoplenum = peoplenum;
	}

	public String getQueue_type() {
		return queue_type;
	}

	public void setQueue_type(String queue_type) {
		this.queue_type = queue_type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
