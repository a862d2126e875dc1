/*
 * Response carrying a list of TopPoint entries, the same element type as the point ranking
 * response uses.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.TopPoint;

import java.util.ArrayList;
import java.util.List;

public class QuerySendEnvTopResp extends Response{

	private static final long serialVersionUID = -167165710551997979L;

	/**
	 * Package-private and empty until setTops replaces it.
	 */
	List<TopPoint> tops = new ArrayList<TopPoint>();

	public List<TopPoint> getTops() {
		return tops;
	}

	public void setTops(List<TopPoint> tops) {
		this.tops = tops;
	}
	
}
