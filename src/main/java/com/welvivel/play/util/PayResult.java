package com.welvivel.play.util;

import java.util.Map;

/**
 * The result of an Alipay payment as PayTask.payV2 gives it: a map with the keys resultStatus
 * ("9000" is paid), result and memo. A missing key reads as null.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
