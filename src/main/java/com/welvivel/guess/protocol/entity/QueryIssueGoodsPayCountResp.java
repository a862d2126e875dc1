/*
 * Response carrying a list of PayCount entries.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.PayCount;

import java.util.ArrayList;
import java.util.List;

public class QueryIssueGoodsPayCountResp extends Response{

	private static final long serialVersionUID = 6234697041410112404L;
	
	/**
	 * Empty by default; setPayList replaces it with the given list reference, so passing null
	 * leaves getPayList returning null.
	 */
	private List<PayCount> payList = new ArrayList<PayCount>();

	public List<PayCount> getPayList() {
		return payList;
	}

	public void setPayList(List<PayCount> payList) {
		this.payList = payList;
	}

	
}
