package com.welvivel.guess.protocol.entity;

/**
 * A withdraw request; amount in fen.
 */
public class WithdrawReq extends Request {

	private static final long serialVersionUID = 3916201222975700316L;

	private String account;
	private long amount;
	private String accountId;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
}
