/*
 * Request naming a forum by id and a FocusType value, sent with the inherited Request fields.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.enums.FocusType;

/**
 * 关注论坛请求
 */
public class FocusForumReq extends Request {
	
	private static final long serialVersionUID = -8759519135468179119L;
	
	private long forumId;
	/**
	 * An object field, so it stays null until set, while forumId defaults to 0.
	 */
	private FocusType focusType;
	
	public FocusType getFocusType() {
		return focusType;
	}
	public void setFocusType(FocusType focusType) {
		this.focusType = focusType;
	}
	public long getForumId() {
		return forumId;
	}
	public void setForumId(long forumId) {
		this.forumId = forumId;
	}
	
	
}
