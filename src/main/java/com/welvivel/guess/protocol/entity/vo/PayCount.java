/*
 * Groups a participation count, the related Friend, its SaleGoods entries, a win value and a win
 * time, all set and read through plain accessors.
 */
package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//我的竞猜
public class PayCount implements Serializable{
	
	private static final long serialVersionUID = -4881652121745817627L;
	private int count;
	private Friend friend;
	/**
	 * Begins empty rather than null; getSales hands out this same list.
	 */
	private List<SaleGoods> sales =  new ArrayList<SaleGoods>();
	/**
	 * An unset win reads as 0 and winTime as null.
	 */
	private int win;
	private Date winTime;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public Friend getFriend() {
		return friend;
	}
	public void setFriend(Friend friend) {
		this.friend = friend;
	}
	public List<SaleGoods> getSales() {
		return sales;
	}
	public void setSales(List<SaleGoods> sales) {
		this.sales = sales;
	}
	public int getWin() {
		return win;
	}
	public void setWin(int win) {
		this.win = win;
	}
	public Date getWinTime() {
		return winTime;
	}
	public void setWinTime(Date winTime) {
		this.winTime = winTime;
	}
	
	
}
