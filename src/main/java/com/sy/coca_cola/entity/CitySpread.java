package com.sy.coca_cola.entity;

import java.io.Serializable;

/**
 * A province of the happy map with its count as text.
 */
public class CitySpread implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
