package com.welvivel.wx.protocol.pojo;

import com.welvivel.wx.protocol.xml.annotation.XmlTag;

/**
 * One <item> of the <Articles> list in a news reply.
 */
@XmlTag(name="item")
public class News {
	
	@XmlTag(cdata = true)
	public String Title;
	
	@XmlTag(cdata = true)
	public String Description;
	
	@XmlTag(cdata = true)
	public String PicUrl;
	
	@XmlTag(cdata = true)
	public String Url;
}
