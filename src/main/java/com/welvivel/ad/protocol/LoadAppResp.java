package com.welvivel.ad.protocol;

import com.welvivel.ad.protocol.entity.App;
import com.welvivel.ad.protocol.entity.AppInfo;

import java.util.List;

public class LoadAppResp {

	private String errorCode;
	private String errorDescr;
	private String openId;
	private String sessionId;
	private List<App> appList;
	private List<AppInfo> blackList;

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

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public List<App> getAppList() {
		return appList;
	}

	public void setAppList(List<App> appList) {
		this.appList = appList;
	}

	public List<AppInfo> getBlackList() {
		return blackList;
	}

	public void setBlackList(List<AppInfo> blackList) {
		this.blackList = blackList;
	}
}
