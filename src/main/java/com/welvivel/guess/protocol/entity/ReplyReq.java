package com.welvivel.guess.protocol.entity;

public class ReplyReq extends Request {

	private static final long serialVersionUID = -2172558335214319067L;

	private long forumId;
	private String replyContent;

	public long getForumId() {
		return forumId;
	}

	public void setForumId(long forumId) {
		this.forumId = forumId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}
