// Stand-in for the Alipay share SDK's factory (com.alipay.share.sdk.openapi.APAPIFactory). There
// is no Alipay client: sent requests are recorded, and results arrive as the intent extras below
// on the app's <package>.apshare.ShareEntryActivity.
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class APAPIFactory {

	/** Intent extra (int) holding the result code: 0 sent, -2 cancelled, -3 failed, -4 denied. */
	public static final String EXTRA_ERR_CODE = "ap_stand_in_err_code";
	/** Intent extra (String) holding the transaction; the last sent request's when absent. */
	public static final String EXTRA_TRANSACTION = "ap_stand_in_transaction";

	/** The last request handed to sendReq. */
	public static BaseReq lastReq;

	public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
		return new IAPApi() {
			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				SendMessageToZFB.Resp resp = new SendMessageToZFB.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				if (resp.transaction == null && lastReq != null) {
					resp.transaction = lastReq.transaction;
				}
				handler.onResp(resp);
				return true;
			}
		};
	}
}
