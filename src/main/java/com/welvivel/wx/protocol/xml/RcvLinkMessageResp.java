package com.welvivel.wx.protocol.xml;

/**
 * 当用户发送链接地址链接消息时，在微信后台配置好的URL会收到如下的POST数据包:
 * <?xml version="1.0" ?>
	<xml>
	   <ToUserName><![CDATA[toUser]]></ToUserName>
	   <FromUserName><![CDATA[fromUser]]></FromUserName>
	   <CreateTime>1351776360</CreateTime>
	   <MsgType><![CDATA[link]]></MsgType>
	   <Title><![CDATA[公众平台官网链接]]></Title>
	   <Description><![CDATA[公众平台官网链接]]></Description>
	   <Url><![CDATA[url]]></Url>
	   <MsgId>1234567890123456</MsgId>
	</xml>
	好友若是发送链接消息，我们就可以做分析处理, 通常链接是一些文章啊, 网页啊, 还有应用啊, 我们可以从这个URL中获取相应的内容
	
	针对链接消息的回复 => 其实微信公众平台是不支持的, 链接作为被动回复HTTP返回包中只用来获取内容, 其实是不支持回复链接的
 */
public class RcvLinkMessageResp {

}
