/*
 * Models an incoming video message. In main it parses a sample request, builds an
 * RcvVideoMessageResp from it and prints the reply XML produced by SimpleXmlParser.toXml.
 */
package com.welvivel.wx.protocol.xml;

import com.welvivel.wx.protocol.pojo.Video;
import com.welvivel.wx.protocol.xml.annotation.XmlTag;
import com.welvivel.wx.protocol.xml.parser.SimpleXmlParser;

@XmlTag(name="xml")
public class RcvVideoMessageReq {
	
	@XmlTag(cdata = true)
	public String ToUserName;
	
	@XmlTag(cdata = true)
	public String FromUserName;
	
	@XmlTag(cdata = false)
	public String CreateTime;
	
	@XmlTag(cdata = true)
	public String MsgType;
	
	@XmlTag(cdata = true)
	public String MediaId;
	
	@XmlTag(cdata = true)
	public String ThumbMediaId;
	
	@XmlTag(cdata = true)
	public String MsgId;
	
	public static void main(String[] args) throws Exception{
		String xml = "<xml><ToUserName><![CDATA[toUser]]></ToUserName>"
                +"<FromUserName><![CDATA[fromUser]]></FromUserName>"
                +"<CreateTime>1357290913</CreateTime>"
                +"<MsgType><![CDATA[video]]></MsgType>"
                +"<MediaId><![CDATA[media_id]]></MediaId>"
                +"<ThumbMediaId><![CDATA[thumb_media_id]]></ThumbMediaId>"
                +"<MsgId>1234567890123456</MsgId>"
            +"</xml>";
		SimpleXmlParser<RcvVideoMessageReq> parser = new SimpleXmlParser<RcvVideoMessageReq>();
		RcvVideoMessageReq req = parser.toObject(xml, new RcvVideoMessageReq());
		System.out.println(req.ThumbMediaId);
		
		SimpleXmlParser<RcvVideoMessageResp> parserResp = new SimpleXmlParser<RcvVideoMessageResp>();
		RcvVideoMessageResp r = new RcvVideoMessageResp();
		r.CreateTime = req.CreateTime;
		// The request's recipient becomes the reply's sender and vice versa, so the reply goes
		// back to the user who sent the video.
		r.FromUserName = req.ToUserName;
		r.ToUserName = req.FromUserName;
		// MsgType is copied, so the reply is typed video like the request.
		r.MsgType = req.MsgType;
		// Video starts out null and must be created before its fields are set; Title and
		// Description are fixed to "test" because the request carries neither.
		r.Video = new Video();
		r.Video.Description = "test";
		r.Video.MediaId = req.MediaId;
		r.Video.Title = "test";
		
		xml = parserResp.toXml(r);
		
		System.out.println(xml);
	}
}
