package com.welvivel.wx.protocol.pojo;

import com.welvivel.wx.protocol.xml.annotation.XmlTag;

/**
 * The <Image> element of an image reply.
 */
@XmlTag
public class Image {
	
	@XmlTag(cdata = true)
	public String MediaId;
}
