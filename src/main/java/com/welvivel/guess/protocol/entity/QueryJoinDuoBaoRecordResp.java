/*
 * Response carrying a list of SaleGoods, the same element type as the history response uses.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.SaleGoods;

import java.util.ArrayList;
import java.util.List;

public class QueryJoinDuoBaoRecordResp extends Response{

	private static final long serialVersionUID = 8031838414233387530L;

	/**
	 * Empty until setSaleList replaces it with the caller's list reference.
	 */
	private List<SaleGoods> saleList = new ArrayList<SaleGoods>();

	public List<SaleGoods> getSaleList() {
		return saleList;
	}

	public void setSaleList(List<SaleGoods> saleList) {
		this.saleList = saleList;
	}
}
