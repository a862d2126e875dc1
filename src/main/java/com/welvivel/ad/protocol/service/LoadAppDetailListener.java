/*
 * Receives app detail responses; errors arrive as UNKNOWN_ERROR in the result.
 */
package com.welvivel.ad.protocol.service;

import com.welvivel.ad.protocol.LoadAppDetailResp;

public interface LoadAppDetailListener {
	
	public void appDetail(LoadAppDetailResp result);

}
