/*
 * Callbacks fired when a shown view opens, closes or is clicked.
 */
package com.welvivel.play.bd.listener;

public interface IShowListener {
	/** 开启 **/
	public void open();

	/** 关闭 **/
	public void closed();

	/** 点击 **/
	public void click();
}
