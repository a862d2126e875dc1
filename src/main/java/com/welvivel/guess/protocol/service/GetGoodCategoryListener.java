/*
 * Single-method callback that hands a QueryGoodsCategoryResp to the implementing object.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.QueryGoodsCategoryResp;

public interface GetGoodCategoryListener {
	void getGoodsCategoryResult(QueryGoodsCategoryResp queryGoodsCategoryResp);
}
