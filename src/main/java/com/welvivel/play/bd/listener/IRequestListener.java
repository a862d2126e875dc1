/*
 * Callbacks for a request's outcome: an integer code on success, a message on failure.
 */
package com.welvivel.play.bd.listener;

public interface IRequestListener {
	/** 请求成功 **/
	public void requestSuccess(int code );

	/** 请求失败 **/
	public void requestFailed(String msg);
}
