/*
 * Models an incoming voice message. In main it parses a sample request, then builds an
 * RcvVoiceMessageResp echoing its media id and prints the reply XML.
 */
package com.welvivel.wx.protocol.xml;

import com.welvivel.wx.protocol.pojo.Voice;
import com.welvivel.wx.protocol.xml.annotation.XmlTag;
import com.welvivel.wx.protocol.xml.parser.SimpleXmlParser;

@XmlTag(name="xml")
public class RcvVoiceMessageReq {
	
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
	public String Format;
	
	/**
	 * Recognition is the only field here with no XmlTag annotation, and the sample in main carries
	 * no element for it.
	 */
	public String Recognition;
	
	@XmlTag(cdata = true)
	public String MsgId;
	
	
	
	public static void main(String[] args) throws Exception{
		String xml = "<xml><ToUserName><![CDATA[toUser]]></ToUserName>"
                +"<FromUserName><![CDATA[fromUser]]></FromUserName>"
                +"<CreateTime>1357290913</CreateTime>"
                +"<MsgType><![CDATA[voice]]></MsgType>"
                +"<MediaId><![CDATA[media_id]]></MediaId>"
                +"<Format><![CDATA[Format]]></Format>"
                +"<MsgId>1234567890123456</MsgId>"
            +"</xml>";
		SimpleXmlParser<RcvVoiceMessageReq> parser = new SimpleXmlParser<RcvVoiceMessageReq>();
		RcvVoiceMessageReq req = parser.toObject(xml, new RcvVoiceMessageReq());
		System.out.println(req.MediaId);
		
		SimpleXmlParser<RcvVoiceMessageResp> parserResp = new SimpleXmlParser<RcvVoiceMessageResp>();
		RcvVoiceMessageResp r = new RcvVoiceMessageResp();
		r.CreateTime = req.CreateTime;
		// From and To are swapped relative to the request so the reply goes back to the sender;
		// MsgType is copied, keeping it voice.
		r.FromUserName = req.ToUserName;
		r.MsgType = req.MsgType;
		r.ToUserName = req.FromUserName;
		// Only MediaId is set on the new Voice; voice starts null, so it must exist before that
		// assignment.
		r.voice = new Voice();
		r.voice.MediaId = req.MediaId;
		
		xml = parserResp.toXml(r);
		System.out.println(xml);
	}
}
