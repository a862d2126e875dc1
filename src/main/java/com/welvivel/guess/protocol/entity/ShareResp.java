package com.welvivel.guess.protocol.entity;

public class ShareResp extends Response {

	private static final long serialVersionUID = 1126779610105456020L;

	private String shareType;
	private long amount;

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}
}
