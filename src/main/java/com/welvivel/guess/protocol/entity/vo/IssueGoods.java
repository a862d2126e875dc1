/*
 * Describes one issue of a goods item: the Goods it sells, issue and luck numbers, the list of
 * SaleGoods entries, prices and counts, status, draw-related strings and times, and the winning
 * Friend with that winner's join count. Every member is a plain accessor, so the object carries
 * whatever values its producer sets.
 */
package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 期刊商品
 *
 */

public class IssueGoods implements Serializable{

	private static final long serialVersionUID = 8018405547872794644L;
	private Goods goods;
	private int issueNumber;
	private int luckNumber;
	/**
	 * Starts as an empty ArrayList so getSales is non-null by default, but setSales can replace it
	 * with null.
	 */
	private List<SaleGoods> sales = new ArrayList<SaleGoods>();
	private Date createTime;
	/**
	 * These counters are boxed Long, so unlike the int fields they stay null when never set, and
	 * unboxing them then throws NullPointerException.
	 */
	private Long salePrice;
	private Long joinCount;
	//拆分份数
	private Long devideUnit;
	private Long issueId;
	/**
	 * Status codes are not defined here; an unset status reads as 0.
	 */
	private int status;
	private String caiPiaoPeriod;
	private String caiPiaoNumber;
	private Long totalTimes;
	private Date openTime;
	private Date beginOpenTime;
	private Friend winner;
	private int winnerJoinCount;
	/**
	 * Defaults to 0; its unit is not defined in this class.
	 */
	private long remainingTime;
	public Goods getGoods() {
		return goods;
	}
	public void setGoods(Goods goods) {
		this.goods = goods;
	}
	public int getIssueNumber() {
		return issueNumber;
	}
	public void setIssueNumber(int issueNumber) {
		this.issueNumber = issueNumber;
	}
	public int getLuckNumber() {
		return luckNumber;
	}
	public void setLuckNumber(int luckNumber) {
		this.luckNumber = luckNumber;
	}
	/**
	 * Returns the live list, so callers that add or remove entries change this object.
	 */
	public List<SaleGoods> getSales() {
		return sales;
	}
	/**
	 * Stores the given reference without copying, so later changes to the caller's list show
	 * through here.
	 */
	public void setSales(List<SaleGoods> sales) {
		this.sales = sales;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Long getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(Long salePrice) {
		this.salePrice = salePrice;
	}
	public Long getJoinCount() {
		return joinCount;
	}
	public void setJoinCount(Long joinCount) {
		this.joinCount = joinCount;
	}
	public Long getDevideUnit() {
		return devideUnit;
	}
	public void setDevideUnit(Long devideUnit) {
		this.devideUnit = devideUnit;
	}
	public Long getIssueId() {
		return issueId;
	}
	public void setIssueId(Long issueId) {
		this.issueId = issueId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCaiPiaoPeriod() {
		return caiPiaoPeriod;
	}
	public void setCaiPiaoPeriod(String caiPiaoPeriod) {
		this.caiPiaoPeriod = caiPiaoPeriod;
	}
	public String getCaiPiaoNumber() {
		return caiPiaoNumber;
	}
	public void setCaiPiaoNumber(String caiPiaoNumber) {
		this.caiPiaoNumber = caiPiaoNumber;
	}
	public Long getTotalTimes() {
		return totalTimes;
	}
	public void setTotalTimes(Long totalTimes) {
		this.totalTimes = totalTimes;
	}
	public Date getOpenTime() {
		return openTime;
	}
	public void setOpenTime(Date openTime) {
		this.openTime = openTime;
	}
	public Date getBeginOpenTime() {
		return beginOpenTime;
	}
	public void setBeginOpenTime(Date beginOpenTime) {
		this.beginOpenTime = beginOpenTime;
	}
	public Friend getWinner() {
		return winner;
	}
	public void setWinner(Friend winner) {
		this.winner = winner;
	}
	public int getWinnerJoinCount() {
		return winnerJoinCount;
	}
	public void setWinnerJoinCount(int winnerJoinCount) {
		this.winnerJoinCount = winnerJoinCount;
	}
	public long getRemainingTime() {
		return remainingTime;
	}
	public void setRemainingTime(long remainingTime) {
		this.remainingTime = remainingTime;
	}
	
	
	
	
	

}
