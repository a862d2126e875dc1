/*
 * Records one red-packet claim between a sender and a guesser, keeping both amounts, the claim
 * time, each party's balance before and after, and two token strings. Fields are only stored and
 * returned; no method computes or checks anything.
 */
package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;
import java.util.Date;

public class GuessRedRecord implements Serializable{
	
	/**
	 * Keep this constant unchanged while serialized instances must still be readable.
	 */
	private static final long serialVersionUID = 3533175509302806584L;
	//红包发送人
	private Customer sender;
	//红包领取人
	private Customer guesser;
	//红包金额
	private long redAmount;
	//实际支付金额
	private long payAmount;
	//领取时间
	private Date createTime;
	//发送人领取之前余额
	private long senderBeforeBalance;
	//发送人领取之后余额
	private long senderAfterBalance;
	//领取人领取之前余额
	private long guessBeforeBalance;
	//领取人领取之后余额
	private long guessAfterBalance;
	/**
	 * Both tokens are opaque strings carried as given, with no format check.
	 */
	private String redToken;
	private String guessToken;
	public Customer getSender() {
		return sender;
	}
	public void setSender(Customer sender) {
		this.sender = sender;
	}
	public Customer getGuesser() {
		return guesser;
	}
	public void setGuesser(Customer guesser) {
		this.guesser = guesser;
	}
	public long getRedAmount() {
		return redAmount;
	}
	public void setRedAmount(long redAmount) {
		this.redAmount = redAmount;
	}
	public long getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(long payAmount) {
		this.payAmount = payAmount;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public long getSenderBeforeBalance() {
		return senderBeforeBalance;
	}
	public void setSenderBeforeBalance(long senderBeforeBalance) {
		this.senderBeforeBalance = senderBeforeBalance;
	}
	public long getSenderAfterBalance() {
		return senderAfterBalance;
	}
	public void setSenderAfterBalance(long senderAfterBalance) {
		this.senderAfterBalance = senderAfterBalance;
	}
	public long getGuessBeforeBalance() {
		return guessBeforeBalance;
	}
	public void setGuessBeforeBalance(long guessBeforeBalance) {
		this.guessBeforeBalance = guessBeforeBalance;
	}
	public long getGuessAfterBalance() {
		return guessAfterBalance;
	}
	public void setGuessAfterBalance(long guessAfterBalance) {
		this.guessAfterBalance = guessAfterBalance;
	}
	
	public String getRedToken() {
		return redToken;
	}
	public void setRedToken(String redToken) {
		this.redToken = redToken;
	}
	public String getGuessToken() {
		return guessToken;
	}
	public void setGuessToken(String guessToken) {
		this.guessToken = guessToken;
	}
}
