package com.welvivel.guess.protocol.entity;

public class QuerySendRecordReq extends Request {

	private static final long serialVersionUID = 2137513797075738836L;

	private String imei;
	private int pageNo;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
