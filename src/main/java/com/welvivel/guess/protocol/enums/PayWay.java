package com.welvivel.guess.protocol.enums;

/**
 * How an order is paid: through Alipay or from the app wallet.
 */
public enum PayWay {
	ALIPAY("00"),
	YHB_ACCOUNT("01");

	private String type;

	private PayWay(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
