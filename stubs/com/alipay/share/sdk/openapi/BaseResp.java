// Stand-in for the Alipay share SDK's response base (com.alipay.share.sdk.openapi.BaseResp).
package com.alipay.share.sdk.openapi;

/**
 * Alipay's answer to a share: 0 sent, -2 cancelled, -3 failed, -4 denied.
 */
public abstract class BaseResp {

	public int errCode;
	public String transaction;
}
