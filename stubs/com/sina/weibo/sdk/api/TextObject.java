// Stand-in for the Weibo share SDK's text part of a message (com.sina.weibo.sdk.api.TextObject).
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
}
