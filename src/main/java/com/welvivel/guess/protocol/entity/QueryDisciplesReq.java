/*
 * Request carrying an int page number and a fillCode string.
 */
package com.welvivel.guess.protocol.entity;

/**
 * 查询徒弟请求
 */
public class QueryDisciplesReq extends Request {

	private static final long serialVersionUID = 3695402280555195057L;
	
	/**
	 * Primitive int, so an unset page goes out as 0.
	 */
	private int pageNo;
	private String fillCode;

	public String getFillCode() {
		return fillCode;
	}

	public void setFillCode(String fillCode) {
		this.fillCode = fillCode;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

}
