package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;

/**
 * One reward paid to a post or reply; amount in fen.
 */
public class ForumReward implements Serializable {

	private static final long serialVersionUID = -2316034516490925759L;

	private Customer customer;
	private Long amount;

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}
}
