package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One share of a red envelope order. amount in fen; status "00" means not fetched yet.
 */
public class GroupRedItem implements Serializable {

	private static final long serialVersionUID = -2911575580019971011L;

	private long id;
	private long orderId;
	private Customer sender;
	private Customer winner;
	private String token;
	private long amount;
	private String status;
	private int luck;
	private Date createTime;
	private Date grabTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public Customer getSender() {
		return sender;
	}

	public void setSender(Customer sender) {
		this.sender = sender;
	}

	public Customer getWinner() {
		return winner;
	}

	public void setWinner(Customer winner) {
		this.winner = winner;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getLuck() {
		return luck;
	}

	public void setLuck(int luck) {
		this.luck = luck;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getGrabTime() {
		return grabTime;
	}

	public void setGrabTime(Date grabTime) {
		this.grabTime = grabTime;
	}
}
