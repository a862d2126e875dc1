package com.welvivel.wx.protocol.pojo;

import com.welvivel.wx.protocol.xml.annotation.XmlTag;

/**
 * The <Music> element of a music reply (sample in MusicMessageResp).
 */
@XmlTag
public class Music {
	
	@XmlTag(cdata = true)
	public String Title;
	
	@XmlTag(cdata = true)
	public String Description;
	
	@XmlTag(cdata = true)
	public String MusicUrl;
	
	@XmlTag(cdata = true)
	public String HQMusicUrl;
	
	@XmlTag(cdata = true)
	public String ThumbMediaId;
}
