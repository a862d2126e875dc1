/*
 * Contract for loading ad app pages synchronously and loading app details through a callback.
 */
package com.welvivel.ad.protocol.service;

import com.welvivel.ad.protocol.LoadAppResp;

public interface AdInterface {
	
	/**
	 * 广告加载
	 * @param pageNo
	 * @return
	 */
	public LoadAppResp loadApp(int pageNo);
	
	/**
	 * 应用详情
	 */
	public void loadAppDetail(Long appId,LoadAppDetailListener listener);

}
