// Stand-in for the WeChat open SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). There is
// no WeChat client: sent requests are recorded, and results arrive as the intent extras below on
// the app's <package>.wxapi.WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	/** Intent extra (int) holding the result code, a BaseResp.ErrCode value. */
	public static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";
	/** Intent extra (String) holding the transaction; the last sent request's when absent. */
	public static final String EXTRA_TRANSACTION = "wx_stand_in_transaction";

	/** The last request handed to sendReq. */
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				if (resp.transaction == null) {
					resp.transaction = lastReq != null && lastReq.transaction != null ? lastReq.transaction : "";
				}
				handler.onResp(resp);
				return true;
			}
		};
	}
}
