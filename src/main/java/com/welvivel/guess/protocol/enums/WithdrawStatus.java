/*
 * Maps two-digit withdrawal status strings to descriptions, and getStatusDescr finds a description
 * by scanning the constants.
 */
package com.welvivel.guess.protocol.enums;

public enum WithdrawStatus {
	INIT("00", "未开始"),
	CHECK_PASS("01", "审核完成"),
	CHECK_NOT_PASS("02", "审核未通过"),
	FINISHED("03", "提现完成");
	
	private String status;
	private String descr;
	private WithdrawStatus(String status, String descr){
		this.status = status;
		this.descr = descr;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	
	/**
	 * Returns the description of the first constant whose status equals the argument: "01" gives
	 * CHECK_PASS's text. An unknown or null status returns null, because the equals check never
	 * matches.
	 */
	public static String getStatusDescr(String status){
		String descr = null;
		for(WithdrawStatus s : WithdrawStatus.values()){
			if(s.getStatus().equals(status)){
				descr = s.getDescr();
				break;
			}
		}
		return descr;
	}
}
