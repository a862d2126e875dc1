package com.welvivel.guess.protocol.entity;

/**
 * Queries the shares of one red envelope order; the location is null unless given.
 */
public class QueryRedEnvItemReq extends Request {

	private static final long serialVersionUID = -1758433749068691767L;

	private String orderId;
	private String lat;
	private String lng;
	private String address;
	private int pageNo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
