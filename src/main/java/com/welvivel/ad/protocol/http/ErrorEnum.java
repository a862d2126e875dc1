package com.welvivel.ad.protocol.http;

/**
 * Result codes of the ad-task server. Codes are strings; compare them with equals.
 */
public enum ErrorEnum {
	SUCCESS("0000", "成功"),
	CHECK_CODE_ERROR("3001", "验证码错误"),
	CHECK_CODE_TIMEOUT_ERROR("3002", "验证码已过期"),
	UNKNOWN_ERROR("9999", "未知错误");

	private String errorCode;
	private String errorDescr;

	private ErrorEnum(String errorCode, String errorDescr) {
		this.errorCode = errorCode;
		this.errorDescr = errorDescr;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDescr() {
		return errorDescr;
	}
}
