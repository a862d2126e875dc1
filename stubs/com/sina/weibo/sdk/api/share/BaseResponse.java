// Stand-in for the Weibo share SDK's response (com.sina.weibo.sdk.api.share.BaseResponse).
package com.sina.weibo.sdk.api.share;

/** The Weibo client's answer: a WBConstants.ErrorCode value, its message and the request's transaction. */
public class BaseResponse {

	public int errCode;
	public String errMsg;
	public String transaction;
}
