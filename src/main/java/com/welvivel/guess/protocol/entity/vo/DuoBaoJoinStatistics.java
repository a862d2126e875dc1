/*
 * Holds one participation summary for an issue: the IssueGoods entry together with a join count
 * and a luck value, each exposed through plain getters and setters.
 */
package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;

/**
 *
 * 云购夺宝加入详情
 */
public class DuoBaoJoinStatistics implements Serializable{

	/**
	 * Changing this constant breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 3278154482980128184L;
	private IssueGoods goods;
	private int joinCount;
	private int luck;
	public IssueGoods getGoods() {
		return goods;
	}
	public void setGoods(IssueGoods goods) {
		this.goods = goods;
	}
	public int getJoinCount() {
		return joinCount;
	}
	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}
	public int getLuck() {
		return luck;
	}
	public void setLuck(int luck) {
		this.luck = luck;
	}

}
