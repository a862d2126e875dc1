/*
 * Response carrying a list of SaleGoods.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.SaleGoods;

import java.util.ArrayList;
import java.util.List;

public class QueryHistoryOpenResp extends Response{

	private static final long serialVersionUID = 1801250467397925815L;

	/**
	 * Starts empty; setSaleList stores the caller's list reference, so later changes to that list
	 * show through this response.
	 */
	private List<SaleGoods> saleList = new ArrayList<SaleGoods>();

	public List<SaleGoods> getSaleList() {
		return saleList;
	}

	public void setSaleList(List<SaleGoods> saleList) {
		this.saleList = saleList;
	}
	
}
