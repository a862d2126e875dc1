package com.welvivel.guess.protocol.enums;

/**
 * State of a guess round, or the outcome of one guess. Codes are strings; compare with equals.
 */
public enum GuessStatus {
	GUESSING("00", "竞猜中"),
	SUCCESSFUL("01", "已中奖"),
	FAILED("02", "未中奖");

	private String status;
	private String name;

	private GuessStatus(String status, String name) {
		this.status = status;
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}
}
