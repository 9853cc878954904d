package com.sy.coca_cola.entity;

import java.io.Serializable;

/**
 * The newest version of the app, what it brings and where to download it.
 */
public class Version implements Serializable {

	private static final long serialVersionUID = 1L;
	private String version;
	private String content;
	private String downurl;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}
}
