/*
 * Callbacks for spending coins: the count on success, or an error code on failure.
 */
package com.welvivel.play.bd.listener;

public interface IReduceListener {
	/** 消耗积分成功 **/
	public void reduceSuccess(int coins);

	/** 消耗积分失败 **/
	public void reduceFailed(int erroeCode);
}
