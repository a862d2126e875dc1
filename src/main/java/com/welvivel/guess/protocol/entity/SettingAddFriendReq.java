/*
 * Request carrying one int setting, addFriend.
 */
package com.welvivel.guess.protocol.entity;

public class SettingAddFriendReq extends Request{

	private static final long serialVersionUID = 1503717679478241630L;

	/**
	 * Primitive int, so it reads 0 when the sender never sets it.
	 */
	private int addFriend;

	public int getAddFriend() {
		return addFriend;
	}

	public void setAddFriend(int addFriend) {
		this.addFriend = addFriend;
	}
	
}
