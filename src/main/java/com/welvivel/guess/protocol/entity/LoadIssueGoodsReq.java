/*
 * Extends Request with one boxed Long issueId, null until set.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 加载奖品请求
 */
public class LoadIssueGoodsReq extends Request {

	private static final long serialVersionUID = -776677002369220479L;
	
	private Long issueId;

	public Long getIssueId() {
		return issueId;
	}

	public void setIssueId(Long issueId) {
		this.issueId = issueId;
	}
	

}
