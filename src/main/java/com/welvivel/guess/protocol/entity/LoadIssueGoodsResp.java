/*
 * Reply wrapping a single IssueGoods object, null when the reply omits it.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.IssueGoods;

/**
 * 加载奖品响应
 */
public class LoadIssueGoodsResp extends Response {

	private static final long serialVersionUID = 5356091333003157341L;
	
	private IssueGoods issue;
	
	public IssueGoods getIssue() {
		return issue;
	}

	public void setIssue(IssueGoods issue) {
		this.issue = issue;
	}



}
