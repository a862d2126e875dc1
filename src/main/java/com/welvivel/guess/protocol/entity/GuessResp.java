package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.enums.GuessStatus;

public class GuessResp extends Response {

	private static final long serialVersionUID = -3160991311821419927L;

	private GuessStatus status;

	public GuessStatus getStatus() {
		return status;
	}

	public void setStatus(GuessStatus status) {
		this.status = status;
	}
}
