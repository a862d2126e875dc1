package com.welvivel.guess.protocol.entity;

/**
 * Fetches a red envelope by its token.
 */
public class FetchRedEnvelopeReq extends Request {

	private static final long serialVersionUID = -283647455336022925L;

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
