/*
 * Request for one page of replies, naming a forum id, a page number and a QueryForumType.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.enums.QueryForumType;

public class QueryReplyReq extends Request{

	private static final long serialVersionUID = 870016912779620589L;
	
	/**
	 * pageNo and forumId are primitives that default to 0, while queryType is null when never set.
	 */
	private int pageNo;
	
	private long forumId;
	
	private QueryForumType queryType;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public long getForumId() {
		return forumId;
	}

	public void setForumId(long forumId) {
		this.forumId = forumId;
	}

	public QueryForumType getQueryType() {
		return queryType;
	}

	public void setQueryType(QueryForumType queryType) {
		this.queryType = queryType;
	}
	
}
