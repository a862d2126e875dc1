package com.welvivel.guess.protocol.entity;

public class ReplyResp extends Response {

	private static final long serialVersionUID = 3640745146868067860L;

	private long replyId;

	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}
}
