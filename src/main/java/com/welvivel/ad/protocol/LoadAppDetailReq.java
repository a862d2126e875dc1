package com.welvivel.ad.protocol;

public class LoadAppDetailReq extends Request {

	private Long appId;

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}
}
