package com.welvivel.guess.protocol.entity;

/**
 * Lists users; keyword is null when not searching.
 */
public class ListCustomerReq extends Request {

	private static final long serialVersionUID = 1453912777804260198L;

	private int queryFlag;
	private String keyword;
	private int pageNo;

	public int getQueryFlag() {
		return queryFlag;
	}

	public void setQueryFlag(int queryFlag) {
		this.queryFlag = queryFlag;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
