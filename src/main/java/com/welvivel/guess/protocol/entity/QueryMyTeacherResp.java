package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.Friend;

public class QueryMyTeacherResp extends Response {

	private static final long serialVersionUID = 2547062380007122560L;

	private Friend friend;

	public Friend getFriend() {
		return friend;
	}

	public void setFriend(Friend friend) {
		this.friend = friend;
	}
}
