/*
 * Reply holding a long total count and a list of GroupRedItem entries.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.GroupRedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取记录响应
 */
public class QueryFetchRecordResp extends Response {

	private static final long serialVersionUID = 6795726181674897732L;
	
	/**
	 * Primitive long, so it reads 0 when the reply omits it.
	 */
	private long totalCount;
	
	/**
	 * Package-private; starts empty, so getRedItems is non-null unless setRedItems receives null.
	 */
	List<GroupRedItem> redItems =new ArrayList<GroupRedItem>();
	

	public List<GroupRedItem> getRedItems() {
		return redItems;
	}

	public void setRedItems(List<GroupRedItem> redItems) {
		this.redItems = redItems;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	

}
