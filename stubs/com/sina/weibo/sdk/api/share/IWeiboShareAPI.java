// Stand-in for the Weibo share SDK's API (com.sina.weibo.sdk.api.share.IWeiboShareAPI).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

	boolean registerApp();

	/** Hands the request to the Weibo client, which answers the activity when the user is done. */
	boolean sendRequest(Activity activity, BaseRequest request);

	/** Reads the Weibo client's answer from the intent and hands it to handler; false when it carries none. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
