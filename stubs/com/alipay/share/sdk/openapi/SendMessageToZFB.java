// Stand-in for the Alipay share SDK's send request and response (com.alipay.share.sdk.openapi.SendMessageToZFB).
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB {

	public static class Req extends BaseReq {

		public APMediaMessage message;
	}

	public static class Resp extends BaseResp {
	}
}
