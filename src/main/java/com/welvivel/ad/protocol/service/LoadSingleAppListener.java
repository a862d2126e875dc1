/*
 * Receives the single-app load result on the thread that calls loadSingleApp.
 */
package com.welvivel.ad.protocol.service;

import com.welvivel.ad.protocol.LoadAppResp;

public interface LoadSingleAppListener {
	public void loadAdResult(LoadAppResp result);
}
