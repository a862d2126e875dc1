/*
 * Response carrying one transNo string, which is null until setTransNo assigns it.
 */
package com.welvivel.guess.protocol.entity;

public class WithdrawResp extends Response{

	private static final long serialVersionUID = 403733641023872368L;
	
	private String transNo;

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

}
