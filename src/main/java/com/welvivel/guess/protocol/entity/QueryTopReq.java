package com.welvivel.guess.protocol.entity;

/**
 * Queries a top list; month is empty for the current one.
 */
public class QueryTopReq extends Request {

	private static final long serialVersionUID = -4362186504840384133L;

	private String month;
	private int pageNo;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
