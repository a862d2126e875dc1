// Stand-in for the Weibo share SDK's factory (com.sina.weibo.sdk.api.share.WeiboShareSDK). There is
// no Weibo client: sent requests are recorded, and the client's answer arrives as the intent extras
// below on the activity that sent the request (its onNewIntent).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	/** Intent extra (int) holding the result code, a WBConstants.ErrorCode value. */
	public static final String EXTRA_ERR_CODE = "wb_stand_in_err_code";
	/** Intent extra (String) holding the error message. */
	public static final String EXTRA_ERR_MSG = "wb_stand_in_err_msg";

	/** The last request handed to sendRequest. */
	public static BaseRequest lastRequest;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				lastRequest = request;
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				resp.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
				resp.transaction = lastRequest != null ? lastRequest.transaction : null;
				handler.onResponse(resp);
				return true;
			}
		};
	}
}
