package com.welvivel.guess.protocol.entity;

/**
 * Queries posts. queryFlag 0 is hot and 1 is new; keyword is null unless searching.
 */
public class QueryForumReq extends Request {

	private static final long serialVersionUID = -4044187356942980983L;

	private String keyword;
	private long categoryId;
	private int queryFlag;
	private int pageNo;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public int getQueryFlag() {
		return queryFlag;
	}

	public void setQueryFlag(int queryFlag) {
		this.queryFlag = queryFlag;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
