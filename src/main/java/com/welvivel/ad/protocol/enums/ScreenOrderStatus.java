package com.welvivel.ad.protocol.enums;

/**
 * State of a screenshot task: not started, uploaded and waiting for review, passed or refused.
 */
public enum ScreenOrderStatus {
	ORDER_NOT_START(0), AUDIT_INIT(1), AUDIT_PASS(2), AUDIT_REFUSED(3);

	private int status;

	private ScreenOrderStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
