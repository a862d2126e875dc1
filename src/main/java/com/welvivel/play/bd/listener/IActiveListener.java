/*
 * Callback pair for an activation: failure gives an error code, success gives a package name.
 */
package com.welvivel.play.bd.listener;

/**
 * Both methods also receive an integer code and a package-name flag.
 */
public interface IActiveListener {
	/** 失败 **/
	public abstract void activeFailed(int code , int appPackageNameFlag , String errorCode );

	/** 成功 **/
	public abstract void activeSuccess(int code , int appPackageNameFlag , String appPackageName);
}
