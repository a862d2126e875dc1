/*
 * Reply holding a FocusStatus and an int count on top of the inherited Response fields.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.enums.FocusStatus;

/**
 * 关注论坛响应
 */
public class FocusForumResp extends Response {

	
	private static final long serialVersionUID = -6051286598875997677L;
	
	private FocusStatus focusStatus; //关注状态
	/**
	 * Primitive int, so it reads 0 when the reply omits it.
	 */
	private int focusCount;			 //关注数量

	public FocusStatus getFocusStatus() {
		return focusStatus;
	}

	public void setFocusStatus(FocusStatus focusStatus) {
		this.focusStatus = focusStatus;
	}

	public int getFocusCount() {
		return focusCount;
	}

	public void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}

	
	
	
}
