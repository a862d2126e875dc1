package com.welvivel.guess.protocol.entity;

/**
 * 1 receives relay tokens, 0 does not.
 */
public class SettingRelayNotifyReq extends Request {

	private static final long serialVersionUID = -3932897828303943913L;

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
