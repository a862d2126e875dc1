package com.welvivel.guess.protocol.enums;

/**
 * What an order pays for: a wallet recharge or draw numbers.
 */
public enum PayType {
	RECHARGE("00"),
	PAY_DUOBAO("01");

	private String type;

	private PayType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
