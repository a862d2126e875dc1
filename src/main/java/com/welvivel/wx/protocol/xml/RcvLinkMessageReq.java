/*
 * Models an incoming link message: header fields, the link's Title, Description and Url as
 * CDATA-flagged strings, and MsgId. CreateTime and MsgId are the only fields with cdata false.
 */
package com.welvivel.wx.protocol.xml;

import com.welvivel.wx.protocol.xml.annotation.XmlTag;

@XmlTag(name="xml")
public class RcvLinkMessageReq {
	
	@XmlTag(cdata = true)
	public String ToUserName;
	
	@XmlTag(cdata = true)
	public String FromUserName;
	
	@XmlTag(cdata = false)
	public String CreateTime;
	
	@XmlTag(cdata = true)
	public String MsgType;
	
	@XmlTag(cdata = true)
	public String Title;
	
	@XmlTag(cdata = true)
	public String Description;
	
	@XmlTag(cdata = true)
	public String Url;
	
	@XmlTag(cdata = false)
	public String MsgId;
}
