// Stand-in for the WeChat open SDK's share message (com.tencent.mm.sdk.modelmsg.WXMediaMessage).
package com.tencent.mm.sdk.modelmsg;

/**
 * The content of a share: title, description, thumbnail and the shared object.
 */
public class WXMediaMessage {

	/** What a message carries, such as a web page. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
