package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * A purchase of draw numbers in an issue.
 */
public class SaleGoods implements Serializable {

	private static final long serialVersionUID = -1205492700455731769L;

	private Long issueId;
	private int issueNumber;
	private Friend buyer;
	private Date saleTime;
	private int count;
	private String number;
	private Date openTime;
	private String showTime;

	public Long getIssueId() {
		return issueId;
	}

	public void setIssueId(Long issueId) {
		this.issueId = issueId;
	}

	public int getIssueNumber() {
		return issueNumber;
	}

	public void setIssueNumber(int issueNumber) {
		this.issueNumber = issueNumber;
	}

	public Friend getBuyer() {
		return buyer;
	}

	public void setBuyer(Friend buyer) {
		this.buyer = buyer;
	}

	public Date getSaleTime() {
		return saleTime;
	}

	public void setSaleTime(Date saleTime) {
		this.saleTime = saleTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Date getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Date openTime) {
		this.openTime = openTime;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
}
