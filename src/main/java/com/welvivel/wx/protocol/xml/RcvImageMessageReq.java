/*
 * Models an incoming image message, with a main that round-trips it. main parses a sample request
 * via SimpleXmlParser.toObject, then builds an RcvImageMessageResp that echoes the media id and
 * prints its XML.
 */
package com.welvivel.wx.protocol.xml;

import com.welvivel.wx.protocol.pojo.Image;
import com.welvivel.wx.protocol.xml.annotation.XmlTag;
import com.welvivel.wx.protocol.xml.parser.SimpleXmlParser;

@XmlTag(name="xml")
public class RcvImageMessageReq {
	
	@XmlTag(cdata = true)
	public String ToUserName;
	
	@XmlTag(cdata = true)
	public String FromUserName;
	
	@XmlTag(cdata = false)
	public String CreateTime;
	
	@XmlTag(cdata = true)
	public String MsgType;
	
	@XmlTag(cdata = true)
	public String PicUrl;
	
	@XmlTag(cdata = true)
	public String MediaId;
	
	@XmlTag(cdata = false)
	public String MsgId;
	
	public static void main(String[] args) throws Exception{
		String xml = "<xml><ToUserName><![CDATA[toUser]]></ToUserName>"
                +"<FromUserName><![CDATA[fromUser]]></FromUserName>"
                +"<CreateTime>1348831860</CreateTime>"
                +"<MsgType><![CDATA[image]]></MsgType>"
                +"<PicUrl><![CDATA[this is a url]]></PicUrl>"
                +"<MediaId><![CDATA[media_id]]></MediaId>"
                +"<MsgId>1234567890123456</MsgId>"
            +"</xml>";
		SimpleXmlParser<RcvImageMessageReq> parser = new SimpleXmlParser<RcvImageMessageReq>();
		RcvImageMessageReq req = parser.toObject(xml, new RcvImageMessageReq());
		System.out.println(req.PicUrl);
		
		SimpleXmlParser<RcvImageMessageResp> parserResp = new SimpleXmlParser<RcvImageMessageResp>();
		RcvImageMessageResp resp = new RcvImageMessageResp();
		// Image must be created before its MediaId is set, since the field starts out null.
		resp.Image = new Image();
		resp.Image.MediaId = req.MediaId;
		resp.CreateTime = req.CreateTime;
		// Sender and receiver swap, so the reply comes from the account the request was addressed
		// to and goes back to the user who sent it: toUser becomes FromUserName and fromUser
		// becomes ToUserName.
		resp.FromUserName = req.ToUserName;
		resp.ToUserName = req.FromUserName;
		resp.MsgType = req.MsgType;
		
		xml = parserResp.toXml(resp);
		System.out.println(xml);
	}
}
