/*
 * Request naming a forum by id, a QueryForumType and a page number, sent with the inherited
 * Request fields.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.enums.QueryForumType;

public class QueryAgainReplyForumReq extends Request {

	private static final long serialVersionUID = 8699234366041774746L;
	
	private long forumId;				//论坛 Id
	private QueryForumType queryType;   //查询论坛回复类型
	/**
	 * pageNo and forumId are primitives, so unset values go out as 0; queryType goes out as null
	 * if never set.
	 */
	private int pageNo;					//请求页码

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

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	
}
