package com.welvivel.guess.protocol.entity;

public class SettingPasswordReq extends Request {

	private static final long serialVersionUID = 3845838283933684314L;

	private String walletPassword;

	public String getWalletPassword() {
		return walletPassword;
	}

	public void setWalletPassword(String walletPassword) {
		this.walletPassword = walletPassword;
	}
}
