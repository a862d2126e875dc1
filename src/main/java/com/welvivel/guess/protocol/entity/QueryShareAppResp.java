package com.welvivel.guess.protocol.entity;

public class QueryShareAppResp extends Response {

	private static final long serialVersionUID = 1182077023094966966L;

	private int size;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
