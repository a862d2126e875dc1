/*
 * Request carrying one fillCode string.
 */
package com.welvivel.guess.protocol.entity;

public class QueryMyTeacherReq extends Request {

	private static final long serialVersionUID = -6365504558692936897L;
	
	private String fillCode;

	public String getFillCode() {
		return fillCode;
	}

	public void setFillCode(String fillCode) {
		this.fillCode = fillCode;
	}

	/**
	 * Static accessor that returns the serialVersionUID constant; it reads no per-request state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
