/*
 * Picks a request class for an incoming XML string by substring checks on MsgType and Event, then
 * parses it with a SimpleXmlParser of that class and returns it as Object. Events are tried in the
 * order CLICK, VIEW, the two scancode types, subscribe, then unsubscribe. The first match wins,
 * and anything unmatched returns null. main repeats the VIEW link extraction on a sample EventKey.
 */
package com.welvivel.wx.protocol.xml;

import com.welvivel.wx.protocol.xml.event.EventMenuMsgReq;
import com.welvivel.wx.protocol.xml.event.EventScanPushReq;
import com.welvivel.wx.protocol.xml.event.EventSubscribeMsgReq;
import com.welvivel.wx.protocol.xml.parser.SimpleXmlParser;

public class RequestFactory {
	/**
	 * 获取请求xml对于的包装对象
	 */
	public static Object getRequest(String xml){
		// Checks compare exact text, so a differently serialised element is not recognised and
		// falls through to the null return.
		if (xml.contains("<MsgType><![CDATA[event]]></MsgType>")) {
			if (xml.contains("<Event><![CDATA[CLICK]]></Event>")) {
				SimpleXmlParser<EventMenuMsgReq> req = new SimpleXmlParser<>();
				return req.toObject(xml, new EventMenuMsgReq());
			}
			else if (xml.contains("<Event><![CDATA[VIEW]]></Event>")) {
				SimpleXmlParser<EventMenuMsgReq> req = new SimpleXmlParser<>();
				
				//对于VIEW 需要获取EventKey中的URL地址
				if (xml.contains("https://open.weixin.qq.com/connect/oauth2/authorize?")) {
					// Takes the text between the first pair of EventKey tags, which here is the
					// full authorize link with its query.
					int start = xml.indexOf("<EventKey>")+"<EventKey>".length();
					int end = xml.indexOf("</EventKey>");
					String s = xml.substring(start,end);
					// Splits on & and keeps what follows redirect_uri=, with no decoding; for
					// parts ...?appid=A, redirect_uri=R and scope=S the result is R. url stays
					// empty if no part matches.
					String[] strs = s.split("&");
					String url = "";
					for (String ss : strs) {
						if (ss.startsWith("redirect_uri=")) {
							url = ss.substring("redirect_uri=".length());
							break;
						}
					}
					// Every occurrence of the link in the document is replaced, so toObject below
					// sees the redirect URL as the EventKey text.
					xml = xml.replace(s, url);
					System.out.println(xml);
				}
				
				return req.toObject(xml, new EventMenuMsgReq());
			}
			else if (xml.contains("<Event><![CDATA[scancode_push]]></Event>")) {
				SimpleXmlParser<EventScanPushReq> req = new SimpleXmlParser<>();
				return req.toObject(xml, new EventScanPushReq());
			}
			else if (xml.contains("<Event><![CDATA[scancode_waitmsg]]></Event>")) {
				SimpleXmlParser<EventScanPushReq> req = new SimpleXmlParser<>();
				return req.toObject(xml, new EventScanPushReq());
			}
			
			else if (xml.contains("<![CDATA[subscribe]]>")) {
				//订阅事件
				SimpleXmlParser<EventSubscribeMsgReq> req = new SimpleXmlParser<>();
				// Subscribes that carry a non-empty EventKey (parametrised QR codes) are handled here too.
				// "<![CDATA[subscribe]]>" never matches unsubscribe, because "un" sits inside the
				// CDATA.
				return req.toObject(xml, new EventSubscribeMsgReq());
			}
			else if (xml.contains("<![CDATA[unsubscribe]]>")) {
				//取消订阅
				SimpleXmlParser<EventSubscribeMsgReq> req = new SimpleXmlParser<>();
				return req.toObject(xml, new EventSubscribeMsgReq());
			}
		}
		else if (xml.contains("<MsgType><![CDATA[text]]></MsgType>")) {
			System.out.println("text msg");
			SimpleXmlParser<RcvTextMessageReq> req = new SimpleXmlParser<>();
			return req.toObject(xml, new RcvTextMessageReq());
		}
		System.out.println("Unkown MsgType.");
		return null;
	}
	/**
	 * Runs the same extraction on a one-element sample and prints the result, without parsing it
	 * into an object.
	 */
	public static void main(String[] args) {
		String xml = "<EventKey>https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_APP_ID&redirect_uri=http://www.shop.example/zone_wx/idlegoods/category-list.htm&response_type=code&scope=snsapi_base&state=0#wechat_redirect</EventKey>";
		//对于VIEW 需要获取EventKey中的URL地址
		if (xml.contains("https://open.weixin.qq.com/connect/oauth2/authorize?")) {
			int start = xml.indexOf("<EventKey>")+"<EventKey>".length();
			int end = xml.indexOf("</EventKey>");
			String s = xml.substring(start,end);
			String[] strs = s.split("&");
			String url = "";
			for (String ss : strs) {
				if (ss.startsWith("redirect_uri=")) {
					url = ss.substring("redirect_uri=".length());
					break;
				}
			}
			xml = xml.replace(s, url);
			System.out.println(xml);
		}
	}
}
