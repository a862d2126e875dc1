/*
 * Request with an optional category id, a query flag and a page number.
 */
package com.welvivel.guess.protocol.entity;

public class QueryIssueGoodsReq extends Request{

	private static final long serialVersionUID = 1488302530696858152L;
	
	/**
	 * Four int codes, numbered 1 to 4, declared for use as queryFlag values; they are static, so
	 * the class holds one copy rather than each request.
	 */
	public static int PROGRESS = 1;
	
	public static int HOT = 2;
	
	public static int NEW = 3;
	
	public static int PRICE = 4;
	
	/**
	 * Boxed Long, so it can be left null, while queryFlag and pageNo default to 0.
	 */
	private Long categoryId;
	
	private int queryFlag;
	
	private int pageNo;

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getQueryFlag() {
		return queryFlag;
	}

	public void setQueryFlag(int queryFlag) {
		this.queryFlag = queryFlag;
	}
}
