// Stand-in for the Alipay payment SDK's pay call (com.alipay.sdk.app.PayTask). A billing
// stand-in: no payment is made, every order is answered unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

	/** The status every payment answers; "9000" would mean paid, "6001" is cancelled by the user. */
	private static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * Answers at once with the keys "resultStatus", "result" and "memo". A paid answer first
	 * reports the order to the notify_url the order string names (form field "orderInfo"), as the
	 * payment side tells the merchant's server.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		if ("9000".equals(resultStatus)) {
			notifyPaid(orderInfo);
		}
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", resultStatus);
		result.put("result", "");
		result.put("memo", "9000".equals(resultStatus) ? "" : "unpaid");
		return result;
	}

	private static void notifyPaid(String orderInfo) {
		for (String pair : orderInfo.split("&")) {
			if (pair.startsWith("notify_url=")) {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(
							URLDecoder.decode(pair.substring("notify_url=".length()), "UTF-8")).openConnection();
					c.setRequestMethod("POST");
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = c.getOutputStream();
					out.write(("orderInfo=" + URLEncoder.encode(orderInfo, "UTF-8")).getBytes("UTF-8"));
					out.close();
					c.getInputStream().close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
