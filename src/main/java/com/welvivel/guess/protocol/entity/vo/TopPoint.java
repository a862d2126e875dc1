/*
 * Pairs a Customer with a point value for a ranking entry; unlike the other classes here it does
 * not implement Serializable.
 */
package com.welvivel.guess.protocol.entity.vo;

/**
 * 	积分排行榜
 * */
public class TopPoint{
	private Customer cusomer;
	private String point;
	public Customer getCusomer() {
		return cusomer;
	}
	public void setCusomer(Customer cusomer) {
		this.cusomer = cusomer;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	
	
	
	
}
