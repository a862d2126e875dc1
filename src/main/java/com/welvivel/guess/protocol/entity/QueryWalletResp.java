/*
 * Response that reports wallet figures as four long amounts plus a walletPassword string, all
 * plain bean properties with no checks.
 */
package com.welvivel.guess.protocol.entity;

public class QueryWalletResp extends Response{

	private static final long serialVersionUID = -465742364290780428L;

	/** 余额总额 */
	private long totalAmount;
	
	/** 充值金额 */
	private long depositAmount;
	
	/** 提现金额 */
	private long withdrawAmount;
	
	/** 红包总额 */
	private long sendRedAmount;
	
	/** 钱包密码 */
	private String walletPassword;

	/**
	 * Getters and setters pass amounts through unchanged; this class does not compute or enforce
	 * any relation between the total, deposit, withdraw and sent amounts.
	 */
	public long getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(long totalAmount) {
		this.totalAmount = totalAmount;
	}

	public long getDepositAmount() {
		return depositAmount;
	}

	public void setDepositAmount(long depositAmount) {
		this.depositAmount = depositAmount;
	}

	public long getWithdrawAmount() {
		return withdrawAmount;
	}

	public void setWithdrawAmount(long withdrawAmount) {
		this.withdrawAmount = withdrawAmount;
	}

	public long getSendRedAmount() {
		return sendRedAmount;
	}

	public void setSendRedAmount(long sendRedAmount) {
		this.sendRedAmount = sendRedAmount;
	}

	/**
	 * Returns the stored string as set, or null when it was never assigned.
	 */
	public String getWalletPassword() {
		return walletPassword;
	}

	public void setWalletPassword(String walletPassword) {
		this.walletPassword = walletPassword;
	}
	
}
