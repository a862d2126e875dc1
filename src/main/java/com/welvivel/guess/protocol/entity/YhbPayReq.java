package com.welvivel.guess.protocol.entity;

/**
 * Pays an order from the wallet.
 */
public class YhbPayReq extends Request {

	private static final long serialVersionUID = -2800755260063791345L;

	private String orderInfo;

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
}
