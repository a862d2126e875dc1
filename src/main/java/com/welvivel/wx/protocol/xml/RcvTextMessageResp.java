package com.welvivel.wx.protocol.xml;

import com.welvivel.wx.protocol.xml.annotation.XmlTag;

/**
 * <xml>
 <ToUserName><![CDATA[toUser]]></ToUserName>
 <FromUserName><![CDATA[fromUser]]></FromUserName>
 <CreateTime>1348831860</CreateTime>
 <MsgType><![CDATA[text]]></MsgType>
 <Content><![CDATA[this is a test]]></Content>
 <MsgId>1234567890123456</MsgId>
 </xml>
ToUserName	开发者微信号
FromUserName	发送方帐号（一个OpenID）
CreateTime	消息创建时间 （整型）
MsgType	text
Content	文本消息内容
MsgId	消息id，64位整型
 * 回复的XML文件
  <xml>
 <ToUserName><![CDATA[toUser]]></ToUserName>
 <FromUserName><![CDATA[fromUser]]></FromUserName>
 <CreateTime>12345678</CreateTime>
 <MsgType><![CDATA[text]]></MsgType>
 <Content><![CDATA[你好]]></Content>
 </xml>
ToUserName	接收方帐号（收到的OpenID）
FromUserName	开发者微信号
CreateTime	消息创建时间 （整型）
MsgType	text
Content	回复的消息内容（换行：在content中能够换行，微信客户端就支持换行显示）（注意：主动回复消息不能超过48小时，即限制和用户的通信时间）
 */
@XmlTag(name="xml")
public class RcvTextMessageResp {
	/**
	 * In a reply, ToUserName is the sender's OpenID from the request and FromUserName is the
	 * developer account, the reverse of the incoming message.
	 */
	@XmlTag(cdata = true)
	public String ToUserName;
	
	@XmlTag(cdata = true)
	public String FromUserName;
	
	@XmlTag(cdata = false)
	public String CreateTime;
	
	@XmlTag(cdata = true)
	public String MsgType;
	
	/**
	 * Content may hold line breaks, and the client shows them as new lines.
	 */
	@XmlTag(cdata = true)
	public String Content;
}
