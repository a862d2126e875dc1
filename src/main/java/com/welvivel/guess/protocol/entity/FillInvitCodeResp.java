package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.Friend;

public class FillInvitCodeResp extends Response {

	private static final long serialVersionUID = 4176441807687335084L;

	private String fillCode;
	private Friend friend;

	public String getFillCode() {
		return fillCode;
	}

	public void setFillCode(String fillCode) {
		this.fillCode = fillCode;
	}

	public Friend getFriend() {
		return friend;
	}

	public void setFriend(Friend friend) {
		this.friend = friend;
	}
}
