package com.welvivel.wx.protocol.xml;

import com.welvivel.wx.protocol.xml.annotation.XmlTag;

/**
 * Incoming text message; see RcvTextMessageResp for the sample.
 */
@XmlTag(name="xml")
public class RcvTextMessageReq {
	
	@XmlTag(cdata = true)
	public String ToUserName;
	
	@XmlTag(cdata = true)
	public String FromUserName;
	
	@XmlTag(cdata = false)
	public String CreateTime;
	
	@XmlTag(cdata = true)
	public String MsgType;
	
	@XmlTag(cdata = true)
	public String Content;
	
	@XmlTag(cdata = false)
	public String MsgId;
}
