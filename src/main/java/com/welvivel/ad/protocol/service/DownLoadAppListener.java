/*
 * Callback for the download report response, invoked from AdService's background thread.
 */
package com.welvivel.ad.protocol.service;

import com.welvivel.ad.protocol.DownLoadAppResp;

public interface DownLoadAppListener {
	
	public void downLoad(DownLoadAppResp result);

}
