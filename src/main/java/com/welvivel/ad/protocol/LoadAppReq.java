package com.welvivel.ad.protocol;

import com.welvivel.ad.protocol.entity.AppInfo;

import java.util.List;

public class LoadAppReq extends Request {

	private int pageNo;
	private List<AppInfo> installApps;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public List<AppInfo> getInstallApps() {
		return installApps;
	}

	public void setInstallApps(List<AppInfo> installApps) {
		this.installApps = installApps;
	}
}
