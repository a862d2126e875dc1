/*
 * Extends Request with one friendImei string, null until set.
 */
package com.welvivel.guess.protocol.entity;

public class GetFriendInfoReq extends Request {

	private static final long serialVersionUID = 9164003103180543485L;

	private String friendImei;

	public String getFriendImei() {
		return friendImei;
	}

	public void setFriendImei(String friendImei) {
		this.friendImei = friendImei;
	}
	
	
	
}
