/*
 * Reply holding a list of AgainReplyForum entries plus a FocusStatus and a count, each filled by
 * Jackson through its setter.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.AgainReplyForum;
import com.welvivel.guess.protocol.enums.FocusStatus;

import java.util.ArrayList;
import java.util.List;

public class QueryAgainReplyForumResp extends Response {

	private static final long serialVersionUID = -4163286601428757406L;
	
	/**
	 * Starts as an empty list, so getForums is non-null when the reply omits it; setForums with
	 * null replaces it.
	 */
	private List<AgainReplyForum> forums = new ArrayList<AgainReplyForum>();
	
	private FocusStatus focusStatus; //关注状态
	/**
	 * Primitive int reads 0 when absent, while focusStatus stays null.
	 */
	private int focusCount;			 //关注数量

	public List<AgainReplyForum> getForums() {
		return forums;
	}

	public void setForums(List<AgainReplyForum> forums) {
		this.forums = forums;
	}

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
