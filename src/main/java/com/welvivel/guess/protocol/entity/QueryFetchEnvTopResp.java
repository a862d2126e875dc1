/*
 * Reply holding a list of TopPoint entries.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.TopPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询积分排行榜响应
 */
public class QueryFetchEnvTopResp extends Response {

	private static final long serialVersionUID = -2316092824470029639L;

	/**
	 * Package-private with no modifier; starts empty, so getTops is non-null when the reply omits
	 * it.
	 */
	List<TopPoint> tops = new ArrayList<TopPoint>();

	public List<TopPoint> getTops() {
		return tops;
	}

	public void setTops(List<TopPoint> tops) {
		this.tops = tops;
	}
	
}
