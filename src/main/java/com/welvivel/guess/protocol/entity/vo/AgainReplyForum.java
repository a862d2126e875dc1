package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * A reply to a reply (a floor reply).
 */
public class AgainReplyForum implements Serializable {

	private static final long serialVersionUID = -606201094389153743L;

	private Customer customer;
	private String replyer;
	private String replyContent;
	private Date replyTime;

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getReplyer() {
		return replyer;
	}

	public void setReplyer(String replyer) {
		this.replyer = replyer;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public Date getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(Date replyTime) {
		this.replyTime = replyTime;
	}
}
