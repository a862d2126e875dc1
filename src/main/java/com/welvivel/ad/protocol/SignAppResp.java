package com.welvivel.ad.protocol;

import com.welvivel.ad.protocol.entity.SignTask;

import java.util.ArrayList;
import java.util.List;

public class SignAppResp {

	private String errorCode;
	private String errorDescr;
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

	public List<SignTask> getSignTasks() {
		return signTasks;
	}

	public void setSignTasks(List<SignTask> signTasks) {
		this.signTasks = signTasks;
	}
}
