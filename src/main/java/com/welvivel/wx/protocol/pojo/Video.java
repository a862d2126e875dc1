package com.welvivel.wx.protocol.pojo;

import com.welvivel.wx.protocol.xml.annotation.XmlTag;

/**
 * The <Video> element of a video reply.
 */
@XmlTag
public class Video {
	
	@XmlTag(cdata = true)
	public String MediaId;
	
	@XmlTag(cdata = true)
	public String Title;
	
	@XmlTag(cdata = true)
	public String Description;
}
