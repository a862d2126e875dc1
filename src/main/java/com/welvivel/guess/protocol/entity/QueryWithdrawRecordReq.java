package com.welvivel.guess.protocol.entity;

public class QueryWithdrawRecordReq extends Request {

	private static final long serialVersionUID = 1855479344648661218L;

	private int pageNo;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
