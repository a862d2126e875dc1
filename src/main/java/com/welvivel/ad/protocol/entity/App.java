package com.welvivel.ad.protocol.entity;

import java.io.Serializable;

/**
 * One app task in a list page. installStatus holds an InstallStatus code.
 */
public class App implements Serializable {

	private static final long serialVersionUID = -2715380165209981730L;

	private Long appId;
	private String appName;
	private String packageName;
	private String iconUrl;
	private String category;
	private String appSize;
	private String introduction;
	private int rewardPoint;
	private int hot;
	private Integer installStatus;

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int getRewardPoint() {
		return rewardPoint;
	}

	public void setRewardPoint(int rewardPoint) {
		this.rewardPoint = rewardPoint;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public Integer getInstallStatus() {
		return installStatus;
	}

	public void setInstallStatus(Integer installStatus) {
		this.installStatus = installStatus;
	}
}
