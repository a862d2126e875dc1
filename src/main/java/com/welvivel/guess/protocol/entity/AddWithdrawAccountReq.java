package com.welvivel.guess.protocol.entity;

/**
 * Adds a withdraw account. accountType "01" or "02".
 */
public class AddWithdrawAccountReq extends Request {

	private static final long serialVersionUID = 3982047262470127168L;

	private String account;
	private String userName;
	private String phone;
	private String accountType;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
}
