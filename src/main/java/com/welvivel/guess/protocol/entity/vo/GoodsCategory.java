package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;

/**
 * A goods category of the one-yuan draw, as the category query answers it.
 */
public class GoodsCategory implements Serializable {

	private static final long serialVersionUID = 5187026633092515874L;

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
