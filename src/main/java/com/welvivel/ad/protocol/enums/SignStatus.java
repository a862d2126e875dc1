package com.welvivel.ad.protocol.enums;

/**
 * State of one sign-in task, as in SignTask.getStatus().
 */
public enum SignStatus {
	UNDOWNLOAD(0), NOT_STARED(1), SIGN(2), FINISHED(3), EXPIRED(4), DOWNLOAD_AGAIN(5);

	private int status;

	private SignStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
