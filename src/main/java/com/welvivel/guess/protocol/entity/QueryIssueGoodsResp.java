/*
 * Response carrying a list of IssueGoods.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.IssueGoods;

import java.util.ArrayList;
import java.util.List;

public class QueryIssueGoodsResp extends Response{

	private static final long serialVersionUID = -2678101892475596455L;

	/**
	 * Starts as an empty ArrayList; setIssues stores the given reference as is, so null passes
	 * through to getIssues.
	 */
	private List<IssueGoods> issues = new ArrayList<IssueGoods>();

	public List<IssueGoods> getIssues() {
		return issues;
	}

	public void setIssues(List<IssueGoods> issues) {
		this.issues = issues;
	}
	
}
