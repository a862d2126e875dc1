package com.welvivel.guess.protocol.entity;

import java.io.Serializable;

/**
 * Base of every request. HttpClientHandler fills these fields on each post: device MAC and model,
 * a new session id, the stored user id and openId, and the app version code.
 */
public class Request implements Serializable {

	private static final long serialVersionUID = 316797559152599758L;

	private String macAddress;
	private String phoneMode;
	private long sessionId;
	private String id;
	private String openId;
	private int appVer;

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getPhoneMode() {
		return phoneMode;
	}

	public void setPhoneMode(String phoneMode) {
		this.phoneMode = phoneMode;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public int getAppVer() {
		return appVer;
	}

	public void setAppVer(int appVer) {
		this.appVer = appVer;
	}
}
