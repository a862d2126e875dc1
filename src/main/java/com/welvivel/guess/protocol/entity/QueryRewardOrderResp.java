/*
 * Response carrying a list of RewardOrder entries.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.RewardOrder;

import java.util.ArrayList;
import java.util.List;

public class QueryRewardOrderResp extends Response{

	private static final long serialVersionUID = 949056958846955860L;

	/**
	 * Starts as an empty ArrayList; setOrders replaces it with the given reference without
	 * copying.
	 */
	private List<RewardOrder> orders = new ArrayList<RewardOrder>();

	public List<RewardOrder> getOrders() {
		return orders;
	}

	public void setOrders(List<RewardOrder> orders) {
		this.orders = orders;
	}
	
}
