package com.welvivel.wx.protocol.pojo;

import com.welvivel.wx.protocol.xml.annotation.XmlTag;

/**
 * The <Voice> element of a voice reply.
 */
@XmlTag
public class Voice {
	
	@XmlTag(cdata = true)
	public String MediaId;
}
