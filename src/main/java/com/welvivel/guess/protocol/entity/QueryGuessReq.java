package com.welvivel.guess.protocol.entity;

/**
 * Queries the guess rounds, or the guesses on one red envelope when orderId is set.
 */
public class QueryGuessReq extends Request {

	private static final long serialVersionUID = 1288859240178753206L;

	private String orderId;
	private int pageNo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
