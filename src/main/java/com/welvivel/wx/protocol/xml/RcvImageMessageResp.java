/*
 * Models an image reply: the four header fields under a root tagged "xml" and an Image object
 * flagged POJO, which RcvImageMessageReq.main fills with the request's media id.
 */
package com.welvivel.wx.protocol.xml;

import com.welvivel.wx.protocol.pojo.Image;
import com.welvivel.wx.protocol.xml.annotation.FieldType;
import com.welvivel.wx.protocol.xml.annotation.XmlTag;

@XmlTag(name="xml")
public class RcvImageMessageResp {
	
	@XmlTag(cdata = true)
	public String ToUserName;
	
	@XmlTag(cdata = true)
	public String FromUserName;
	
	@XmlTag
	public String CreateTime;
	
	@XmlTag(cdata = true)
	public String MsgType;
	
	@XmlTag(type=FieldType.POJO)
	public Image Image;
}
