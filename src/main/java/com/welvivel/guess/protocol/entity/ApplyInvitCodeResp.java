/*
 * Extends Response with a single invitCode string, which stays null when the reply omits it.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 申请邀请码响应
 */
public class ApplyInvitCodeResp extends Response {

	private static final long serialVersionUID = 7313529558246460661L;

	private String invitCode;

	public String getInvitCode() {
		return invitCode;
	}

	public void setInvitCode(String invitCode) {
		this.invitCode = invitCode;
	}

}
