package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;

/**
 * A withdraw account; accountType "01" or "02".
 */
public class WithdrawAccount implements Serializable {

	private static final long serialVersionUID = -2774937278182045951L;

	private long accountId;
	private String accountType;
	private String userName;
	private String account;

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
