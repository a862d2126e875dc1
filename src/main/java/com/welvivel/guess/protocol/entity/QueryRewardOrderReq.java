package com.welvivel.guess.protocol.entity;

public class QueryRewardOrderReq extends Request {

	private static final long serialVersionUID = 1680769696869665152L;

	private int pageNo;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
