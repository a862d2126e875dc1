/*
 * Models a voice reply: four header fields under a root tagged "xml" and a Voice object, field
 * voice, flagged POJO and filled with the request's media id.
 */
package com.welvivel.wx.protocol.xml;

import com.welvivel.wx.protocol.pojo.Voice;
import com.welvivel.wx.protocol.xml.annotation.FieldType;
import com.welvivel.wx.protocol.xml.annotation.XmlTag;

@XmlTag(name="xml")
public class RcvVoiceMessageResp {
	@XmlTag(cdata = true)
	public String ToUserName;
	
	@XmlTag(cdata = true)
	public String FromUserName;
	
	@XmlTag(cdata = false)
	public String CreateTime;
	
	@XmlTag(cdata = true)
	public String MsgType;
	
	@XmlTag(type=FieldType.POJO)
	public Voice voice;
}
