package com.welvivel.ad.protocol.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppDetail implements Serializable{
	
	public AppDetail(){
		taskId = -1L;
		screenImages = new ArrayList<String>();
		signTasks = new ArrayList<SignTask>();
		screenTasks = new ArrayList<ScreenTask>();
	}
	private static final long serialVersionUID = 8994069836718594244L;
	private String appDescr;
	private String downLoadUrl;
	private List<String> screenImages;
	private List<SignTask> signTasks;
	private List<ScreenTask> screenTasks;
	private Long taskId;
	public String getAppDescr() {
		return appDescr;
	}
	public void setAppDescr(String appDescr) {
		this.appDescr = appDescr;
	}
	public String getDownLoadUrl() {
		return downLoadUrl;
	}
	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}
	public List<SignTask> getSignTasks() {
		return signTasks;
	}
	public void setSignTasks(List<SignTask> signTasks) {
		this.signTasks = signTasks;
	}
	public List<ScreenTask> getScreenTasks() {
		return screenTasks;
	}
	public void setScreenTasks(List<ScreenTask> screenTasks) {
		this.screenTasks = screenTasks;
	}
	public List<String> getScreenImages() {
		return screenImages;
	}
	public void setScreenImages(List<String> screenImages) {
		this.screenImages = screenImages;
	}
	public Long getTaskId() {
		return taskId;
	}
	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}
	
	
}
