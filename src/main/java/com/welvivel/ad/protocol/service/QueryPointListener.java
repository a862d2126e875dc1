/*
 * Receives the points query response, called from a background thread.
 */
package com.welvivel.ad.protocol.service;

import com.welvivel.ad.protocol.QueryPointResp;

public interface QueryPointListener {
	
	public void getPoint(QueryPointResp result);

}
