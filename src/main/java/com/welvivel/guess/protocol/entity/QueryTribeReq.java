package com.welvivel.guess.protocol.entity;

public class QueryTribeReq extends Request {

	private static final long serialVersionUID = 1297402849419710394L;

	private String tribeId;
	private String tribeName;
	private String tribeNotice;
	private int pageNo;

	public String getTribeId() {
		return tribeId;
	}

	public void setTribeId(String tribeId) {
		this.tribeId = tribeId;
	}

	public String getTribeName() {
		return tribeName;
	}

	public void setTribeName(String tribeName) {
		this.tribeName = tribeName;
	}

	public String getTribeNotice() {
		return tribeNotice;
	}

	public void setTribeNotice(String tribeNotice) {
		this.tribeNotice = tribeNotice;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
