/*
 * Serializable bean for one share task: a title, icon and page URIs, the points for sharing and
 * for browsing, the count of each, and a task id, reached through plain getters and setters with
 * no validation.
 */
package com.welvivel.wx.protocol.entity;

import java.io.Serializable;

public class ShareTask implements Serializable {

	private static final long serialVersionUID = -8764369287225103351L;
	private String title;
	private String iconUri;
	private String pageUri;
	/**
	 * Until set, the int point and count fields are 0 and the strings are null; the setters accept
	 * any value, negatives included.
	 */
	private int sharePoint;
	private int browsePoint;
	private int shareCount;
	private int browseCount;
	/**
	 * Held as a long, so ids beyond the int range fit.
	 */
	private long taskId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUri() {
		return iconUri;
	}

	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}

	public String getPageUri() {
		return pageUri;
	}

	public void setPageUri(String pageUri) {
		this.pageUri = pageUri;
	}

	public int getSharePoint() {
		return sharePoint;
	}

	public void setSharePoint(int sharePoint) {
		this.sharePoint = sharePoint;
	}

	public int getBrowsePoint() {
		return browsePoint;
	}

	public void setBrowsePoint(int browsePoint) {
		this.browsePoint = browsePoint;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(int browseCount) {
		this.browseCount = browseCount;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

}
