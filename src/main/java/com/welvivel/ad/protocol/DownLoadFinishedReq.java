package com.welvivel.ad.protocol;

public class DownLoadFinishedReq extends Request {

	private String packageName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
