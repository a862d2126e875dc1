/*
 * Models a video reply: four header fields under a root tagged "xml" and a Video object flagged
 * POJO, which RcvVideoMessageReq.main fills with media id, title and description.
 */
package com.welvivel.wx.protocol.xml;

import com.welvivel.wx.protocol.pojo.Video;
import com.welvivel.wx.protocol.xml.annotation.FieldType;
import com.welvivel.wx.protocol.xml.annotation.XmlTag;

@XmlTag(name="xml")
public class RcvVideoMessageResp {
	@XmlTag(cdata = true)
	public String ToUserName;
	
	@XmlTag(cdata = true)
	public String FromUserName;
	
	@XmlTag(cdata = false)
	public String CreateTime;
	
	@XmlTag(cdata = true)
	public String MsgType;
	
	@XmlTag(type=FieldType.POJO)
	public Video Video;
}
