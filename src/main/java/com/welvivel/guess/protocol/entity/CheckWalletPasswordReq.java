package com.welvivel.guess.protocol.entity;

/**
 * Checks the wallet password.
 */
public class CheckWalletPasswordReq extends Request {

	private static final long serialVersionUID = 3497370890615812046L;

	private String walletPassword;

	public String getWalletPassword() {
		return walletPassword;
	}

	public void setWalletPassword(String walletPassword) {
		this.walletPassword = walletPassword;
	}
}
