package com.welvivel.guess.protocol.entity;

public class MakeOrderResponse extends Response {

	private static final long serialVersionUID = -4013181450250249793L;

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
