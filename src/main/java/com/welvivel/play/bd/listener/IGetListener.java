/*
 * Callbacks for fetching coins: the coins plus an extra string on success, or an error code on
 * failure.
 */
package com.welvivel.play.bd.listener;

public interface IGetListener {
	/** 获得积分成功 **/
	public void getSuccess(int coins , String cxstr);

	/** 获得积分失败 **/
	public void getFailed(int erroeCode);
}
