/*
 * Serializable notice with a sender name, icon, content and date; id and date are only written,
 * while the other three can be read back.
 */
package com.sy.coca_cola.entity;

import java.io.Serializable;

/**
 * A notice to the signed-in user.
 */
public class Notice implements Serializable {

	/**
	 * A fixed serialVersionUID keeps saved instances readable while the set of fields stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String icon;
	private String content;
	private String date;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
