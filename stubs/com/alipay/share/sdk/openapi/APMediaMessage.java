// Stand-in for the Alipay share SDK's message (com.alipay.share.sdk.openapi.APMediaMessage).
package com.alipay.share.sdk.openapi;

public class APMediaMessage {

	/** What a message carries, such as a web page. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public String thumbUrl;
}
