package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.GoodsCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a goods category query: the draw's categories.
 */
public class QueryGoodsCategoryResp extends Response {

	private static final long serialVersionUID = 3604107769766430818L;

	private List<GoodsCategory> categorys = new ArrayList<GoodsCategory>();

	public List<GoodsCategory> getCategorys() {
		return categorys;
	}

	public void setCategorys(List<GoodsCategory> categorys) {
		this.categorys = categorys;
	}
}
