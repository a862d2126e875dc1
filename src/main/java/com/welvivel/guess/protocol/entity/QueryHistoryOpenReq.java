package com.welvivel.guess.protocol.entity;

public class QueryHistoryOpenReq extends Request {

	private static final long serialVersionUID = -137438240285163435L;

	private Long goodsId;
	private int pageNo;

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
