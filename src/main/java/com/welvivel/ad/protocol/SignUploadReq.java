package com.welvivel.ad.protocol;

public class SignUploadReq extends Request {

	private String signPackageName;
	private String topPackageName;
	private int version;

	public String getSignPackageName() {
		return signPackageName;
	}

	public void setSignPackageName(String signPackageName) {
		this.signPackageName = signPackageName;
	}

	public String getTopPackageName() {
		return topPackageName;
	}

	public void setTopPackageName(String topPackageName) {
		this.topPackageName = topPackageName;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
