package com.welvivel.guess.protocol.entity;

public class UpdateSignInfoReq extends Request {

	private static final long serialVersionUID = 1517601233684929096L;

	private String signInfo;

	public String getSignInfo() {
		return signInfo;
	}

	public void setSignInfo(String signInfo) {
		this.signInfo = signInfo;
	}
}
