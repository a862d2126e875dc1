/*
 * Request that names an issue id and a page number for a paged query.
 */
package com.welvivel.guess.protocol.entity;

public class QueryIssueGoodsPayCountReq extends Request{

	private static final long serialVersionUID = -6060537073714309343L;
	
	private long issueId; // 期号 
	
	/**
	 * Primitive int, so pageNO is 0 when never set; its property spelling differs from pageNo in
	 * the other request classes.
	 */
	private int pageNO;

	public long getIssueId() {
		return issueId;
	}

	public void setIssueId(long issueId) {
		this.issueId = issueId;
	}

	public int getPageNO() {
		return pageNO;
	}

	public void setPageNO(int pageNO) {
		this.pageNO = pageNO;
	}

}
