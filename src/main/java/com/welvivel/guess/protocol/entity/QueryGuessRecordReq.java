package com.welvivel.guess.protocol.entity;

public class QueryGuessRecordReq extends Request {

	private static final long serialVersionUID = 3385253947805713666L;

	private int queryFlag;
	private int pageNo;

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
