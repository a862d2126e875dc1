/*
 * Callbacks for adding coins: the coin count on success, or an error code on failure.
 */
package com.welvivel.play.bd.listener;

public interface IAddListener {
	/** 添加积分成功 **/
	public void addSuccess(int coins);

	/** 添加积分失败 **/
	public void addFailed(int erroeCode);
}
