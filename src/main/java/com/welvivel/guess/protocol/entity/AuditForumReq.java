package com.welvivel.guess.protocol.entity;

/**
 * Sets a post's status (see ForumStatus).
 */
public class AuditForumReq extends Request {

	private static final long serialVersionUID = -2239142706015668069L;

	private long forumId;
	private int forumStatus;

	public long getForumId() {
		return forumId;
	}

	public void setForumId(long forumId) {
		this.forumId = forumId;
	}

	public int getForumStatus() {
		return forumStatus;
	}

	public void setForumStatus(int forumStatus) {
		this.forumStatus = forumStatus;
	}
}
