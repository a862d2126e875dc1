/*
 * Callback for the download-finished report's response or its UNKNOWN_ERROR fallback.
 */
package com.welvivel.ad.protocol.service;

import com.welvivel.ad.protocol.DownLoadFinishedResp;

public interface DownFinishedListener {
	
	public void downFinished(DownLoadFinishedResp result);
}
