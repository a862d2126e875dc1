package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.enums.FetchType;

/**
 * Queries fetched envelopes; imei and fetchType are null unless given.
 */
public class QueryFetchRecordReq extends Request {

	private static final long serialVersionUID = -937833021051186809L;

	private String imei;
	private FetchType fetchType;
	private int pageNo;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public FetchType getFetchType() {
		return fetchType;
	}

	public void setFetchType(FetchType fetchType) {
		this.fetchType = fetchType;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
