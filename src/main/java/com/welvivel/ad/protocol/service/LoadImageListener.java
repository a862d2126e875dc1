/*
 * Receives the image lookup response for one task id and type.
 */
package com.welvivel.ad.protocol.service;

import com.welvivel.ad.protocol.LoadImageResp;

public interface LoadImageListener {
	
	public void loadImageResult(LoadImageResp result);

}
