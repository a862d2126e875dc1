package com.welvivel.ad.protocol;

import com.welvivel.ad.protocol.entity.SignTask;

import java.util.ArrayList;
import java.util.List;

public class InstallAppResp {

	private String errorCode;
	private String errorDescr;
	private Long taskId = -1L;
	private Integer installStatus;
	private List<SignTask> signTasks = new ArrayList<SignTask>();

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

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public Integer getInstallStatus() {
		return installStatus;
	}

	public void setInstallStatus(Integer installStatus) {
		this.installStatus = installStatus;
	}

	public List<SignTask> getSignTasks() {
		return signTasks;
	}

	public void setSignTasks(List<SignTask> signTasks) {
		this.signTasks = signTasks;
	}
}
