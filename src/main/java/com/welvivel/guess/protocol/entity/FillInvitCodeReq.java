/*
 * Extends Request with one invitCode string, null until set.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 填写邀请码请求
 */
public class FillInvitCodeReq extends Request {

	private static final long serialVersionUID = -8660177090272245530L;

	private String invitCode;

	public String getInvitCode() {
		return invitCode;
	}

	public void setInvitCode(String invitCode) {
		this.invitCode = invitCode;
	}

}
