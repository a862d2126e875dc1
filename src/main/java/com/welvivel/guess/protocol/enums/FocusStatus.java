package com.welvivel.guess.protocol.enums;

/**
 * Whether the user follows (or likes, or has rewarded) something. The status is compared with
 * the int flags of posts and replies, where -1 means not known.
 */
public enum FocusStatus {
	CANCEL(0),
	FOCUS(1);

	private int status;

	private FocusStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
