package com.welvivel.play.duobao;

import java.io.Serializable;

/**
 * A goods category of the one-yuan draw; the issue lists are filtered by its id, its name titles its
 * tab. Passed to the issue fragments in their arguments, so it is Serializable.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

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
