package com.welvivel.guess.protocol.entity;

import java.io.Serializable;

/**
 * Base of every server response. errorCode and errorDescr come from ErrorEnums; "0000" is
 * success. respMsg is an extra message some calls show.
 */
public class Response implements Serializable {

	private static final long serialVersionUID = -1183481859161184779L;

	private String errorCode;
	private String errorDescr;
	private String respMsg;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDescr() {
		return errorDescr;
	}

	public void setErrorDescr(String errorDescr) {
		this.errorDescr = errorDescr;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
}
