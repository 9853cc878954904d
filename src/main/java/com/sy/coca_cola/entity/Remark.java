/*
 * Serializable remark holding a cid, nickname, icon and content, all readable, plus a date that is
 * only written.
 */
package com.sy.coca_cola.entity;

import java.io.Serializable;

/**
 * A remark on a UGC.
 */
public class Remark implements Serializable {

	/**
	 * Fixed, so serialized remarks stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String cid;
	private String nickname;
	private String icon;
	private String content;
	private String date;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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
