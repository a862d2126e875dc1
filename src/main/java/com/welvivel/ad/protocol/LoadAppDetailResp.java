package com.welvivel.ad.protocol;

import com.welvivel.ad.protocol.entity.AppDetail;

public class LoadAppDetailResp {

	private String errorCode;
	private String errorDescr;
	private AppDetail appDetail;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDescr() {
		return errorDescr;
	}

	public void setErrorDescr(String errorDescr) {
		this.errorDescr = errorDescr;
	}

	public AppDetail getAppDetail() {
		return appDetail;
	}

	public void setAppDetail(AppDetail appDetail) {
		this.appDetail = appDetail;
	}
}
