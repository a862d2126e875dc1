package com.welvivel.guess.protocol.enums;

/**
 * State of a draw issue with its display name.
 */
public enum IssueStatus {
	SALE(0, "进行中"),
	OPENING(1, "揭晓中"),
	END(2, "已揭晓");

	private int status;
	private String name;

	private IssueStatus(int status, String name) {
		this.status = status;
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}
}
