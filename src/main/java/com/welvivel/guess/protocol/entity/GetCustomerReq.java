package com.welvivel.guess.protocol.entity;

/**
 * Looks up a user by id.
 */
public class GetCustomerReq extends Request {

	private static final long serialVersionUID = -3953085359080115679L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
