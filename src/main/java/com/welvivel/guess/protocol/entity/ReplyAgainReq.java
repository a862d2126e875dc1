package com.welvivel.guess.protocol.entity;

/**
 * A reply to a forum reply; replyer is the nickname answered, or null.
 */
public class ReplyAgainReq extends Request {

	private static final long serialVersionUID = -2447698570287754001L;

	private long replyForumId;
	private String replyer;
	private String replyContent;

	public long getReplyForumId() {
		return replyForumId;
	}

	public void setReplyForumId(long replyForumId) {
		this.replyForumId = replyForumId;
	}

	public String getReplyer() {
		return replyer;
	}

	public void setReplyer(String replyer) {
		this.replyer = replyer;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}
