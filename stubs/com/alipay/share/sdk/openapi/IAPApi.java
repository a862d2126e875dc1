// Stand-in for the Alipay share SDK's API (com.alipay.share.sdk.openapi.IAPApi).
package com.alipay.share.sdk.openapi;

import android.content.Intent;

public interface IAPApi {

	boolean sendReq(BaseReq req);

	/**
	 * Reads an Alipay result from the intent that started the callback screen and hands it to
	 * handler.onResp; false when the intent carries none.
	 */
	boolean handleIntent(Intent intent, IAPAPIEventHandler handler);
}
