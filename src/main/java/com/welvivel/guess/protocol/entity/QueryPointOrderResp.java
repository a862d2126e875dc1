/*
 * Response carrying a list of PointOrder entries.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.PointOrder;

import java.util.ArrayList;
import java.util.List;

public class QueryPointOrderResp extends Response{

	private static final long serialVersionUID = 3944735013015983139L;

	/**
	 * Package-private and empty by default; setOrders replaces it with the given list reference.
	 */
	List<PointOrder> orders = new ArrayList<PointOrder>();

	public List<PointOrder> getOrders() {
		return orders;
	}

	public void setOrders(List<PointOrder> orders) {
		this.orders = orders;
	}
	
}
