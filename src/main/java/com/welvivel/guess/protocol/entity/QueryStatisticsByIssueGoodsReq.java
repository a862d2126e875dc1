package com.welvivel.guess.protocol.entity;

public class QueryStatisticsByIssueGoodsReq extends Request {

	private static final long serialVersionUID = -871664472579930803L;

	private int pageNo;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
