package com.welvivel.guess.protocol.entity;

import java.util.List;

/**
 * Sends a red envelope. amount in fen. Sent to tribes, to a forum category, or again for a
 * fetched item (itemId).
 */
public class SendGroupRedEnvelopeReq extends Request {

	private static final long serialVersionUID = -2510830231552825951L;

	private Long itemId;
	private Long categoryId;
	private List<String> tribeIds;
	private int count;
	private long amount;
	private String password;
	private String userId;
	private String remark;
	private int relay;
	private String lat;
	private String lng;
	private String address;

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public List<String> getTribeIds() {
		return tribeIds;
	}

	public void setTribeIds(List<String> tribeIds) {
		this.tribeIds = tribeIds;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getRelay() {
		return relay;
	}

	public void setRelay(int relay) {
		this.relay = relay;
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
}
