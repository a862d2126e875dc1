package com.welvivel.guess.protocol.entity;

public class SettingRelayNotifyResp extends Response {

	private static final long serialVersionUID = -97969201023768291L;

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
