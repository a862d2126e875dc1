// Stand-in for the Weibo share SDK's callback interfaces (com.sina.weibo.sdk.api.share.IWeiboHandler).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	/** Receives the Weibo client's answer to a share. */
	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
