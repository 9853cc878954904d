/*
 * Serializable record of a friend who uses the app: a token that is only written, a nickname, a
 * head picture url and an integer tag.
 */
package com.sy.coca_cola.entity;

import java.io.Serializable;

/**
 * A weibo friend who uses the app. tag 1 means already followed.
 */
public class FriendsInCo implements Serializable {

	/**
	 * Fixed, so serialized instances stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String token;
	private String nickname;
	private String headurl;
	private int tag;

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
