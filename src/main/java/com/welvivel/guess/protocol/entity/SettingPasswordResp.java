package com.welvivel.guess.protocol.entity;

public class SettingPasswordResp extends Response {

	private static final long serialVersionUID = -16100419056322997L;

	private String loginToken;

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}
}
