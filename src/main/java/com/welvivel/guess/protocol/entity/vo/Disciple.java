package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;

/**
 * One disciple of the current user.
 */
public class Disciple implements Serializable {

	private static final long serialVersionUID = 1983231773957866574L;

	private Friend friend;
	private int flag;

	public Friend getFriend() {
		return friend;
	}

	public void setFriend(Friend friend) {
		this.friend = friend;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
