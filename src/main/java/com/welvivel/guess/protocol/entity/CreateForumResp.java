package com.welvivel.guess.protocol.entity;

public class CreateForumResp extends Response {

	private static final long serialVersionUID = -2957307786492694501L;

	private long forumId;

	public long getForumId() {
		return forumId;
	}

	public void setForumId(long forumId) {
		this.forumId = forumId;
	}
}
