/*
 * Response carrying a list of ReplyForum entries.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.ReplyForum;

import java.util.ArrayList;
import java.util.List;

public class QueryReplyResp extends Response{

	private static final long serialVersionUID = 2991059949213382571L;

	/**
	 * Starts empty; setReplyForums stores the caller's list itself, so null or shared lists pass
	 * through unchanged.
	 */
	private List<ReplyForum> replyForums = new ArrayList<ReplyForum>();

	public List<ReplyForum> getReplyForums() {
		return replyForums;
	}

	public void setReplyForums(List<ReplyForum> replyForums) {
		this.replyForums = replyForums;
	}
}
