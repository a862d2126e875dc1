package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.Friend;

public class GetFriendInfoResp extends Response {

	private static final long serialVersionUID = -3071611490815174923L;

	private Friend friend;

	public Friend getFriend() {
		return friend;
	}

	public void setFriend(Friend friend) {
		this.friend = friend;
	}
}
