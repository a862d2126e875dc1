package com.welvivel.guess.protocol.entity;

/**
 * Queries one user's purchases in one issue.
 */
public class QueryJoinDuoBaoRecordReq extends Request {

	private static final long serialVersionUID = -2888129516992310865L;

	private Long issueId;
	private Long friendId;
	private int pageNo;

	public Long getIssueId() {
		return issueId;
	}

	public void setIssueId(Long issueId) {
		this.issueId = issueId;
	}

	public Long getFriendId() {
		return friendId;
	}

	public void setFriendId(Long friendId) {
		this.friendId = friendId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
