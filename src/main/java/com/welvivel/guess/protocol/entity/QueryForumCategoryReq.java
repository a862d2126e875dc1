package com.welvivel.guess.protocol.entity;

public class QueryForumCategoryReq extends Request {

	private static final long serialVersionUID = -1928352129851709377L;

	private int pageNo;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
