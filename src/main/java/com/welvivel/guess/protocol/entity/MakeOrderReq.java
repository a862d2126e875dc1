package com.welvivel.guess.protocol.entity;

/**
 * Places a pay order. amount is the yuan text the user entered; payWay and payType as in PayWay
 * and PayType.
 */
public class MakeOrderReq extends Request {

	private static final long serialVersionUID = -571675241643058547L;

	private String goodsId;
	private String amount;
	private String payWay;
	private String payType;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
