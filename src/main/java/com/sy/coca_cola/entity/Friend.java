/*
 * Serializable record of a weibo friend; the id can be set but has no getter here, while name and
 * head can be read and written.
 */
package com.sy.coca_cola.entity;

import java.io.Serializable;

/**
 * A weibo friend: uid, nickname and head picture url.
 */
public class Friend implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String head;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
