package com.welvivel.guess.protocol.entity;

/**
 * A guess at a guess red envelope's token. itemId is null when the guess names only the order.
 */
public class GuessRedEnvelopeReq extends Request {

	private static final long serialVersionUID = 3960733693670151180L;

	private String token;
	private Long itemId;
	private String orderId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
