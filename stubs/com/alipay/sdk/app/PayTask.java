// Stand-in for the Alipay payment SDK's pay call (com.alipay.sdk.app.PayTask). A billing
// stand-in: no payment is made, every order is answered unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	/** The status every payment answers; "9000" would mean paid, "6001" is cancelled by the user. */
	private static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * Answers at once with the keys "resultStatus", "result" and "memo".
	 */
	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", resultStatus);
		result.put("result", "");
		result.put("memo", "9000".equals(resultStatus) ? "" : "unpaid");
		return result;
	}
}
