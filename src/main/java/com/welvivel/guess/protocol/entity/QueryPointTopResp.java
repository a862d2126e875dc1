/*
 * Response carrying a list of TopPoint entries.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.TopPoint;

import java.util.ArrayList;
import java.util.List;

public class QueryPointTopResp extends Response{

	private static final long serialVersionUID = 4125996062060622966L;

	/**
	 * Package-private; it starts empty and setTops swaps in the caller's list.
	 */
	List<TopPoint> tops = new ArrayList<TopPoint>();

	public List<TopPoint> getTops() {
		return tops;
	}

	public void setTops(List<TopPoint> tops) {
		this.tops = tops;
	}
	
}
