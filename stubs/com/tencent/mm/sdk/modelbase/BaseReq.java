// Stand-in for the WeChat open SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq).
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat; the transaction comes back on its response.
 */
public abstract class BaseReq {

	public String transaction;
}
