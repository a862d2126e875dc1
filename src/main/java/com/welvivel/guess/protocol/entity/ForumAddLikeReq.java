/*
 * Request carrying a forum id and an int forum type.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 点赞
 */
public class ForumAddLikeReq extends Request {

	private static final long serialVersionUID = -6921639702576464364L;

	/**
	 * Boxed Long, so it stays null until set, while forumType defaults to 0.
	 */
	private Long forumId;

	private int forumType;

	public int getForumType() {
		return forumType;
	}

	public void setForumType(int forumType) {
		this.forumType = forumType;
	}

	public Long getForumId() {
		return forumId;
	}

	public void setForumId(Long forumId) {
		this.forumId = forumId;
	}
}
