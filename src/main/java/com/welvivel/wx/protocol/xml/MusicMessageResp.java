/*
 * Models a music reply: a root tagged "xml" with public fields for the four header elements and a
 * nested Music object. The cdata flags follow the sample above, where only CreateTime lacks a
 * CDATA section.
 */
package com.welvivel.wx.protocol.xml;

import com.welvivel.wx.protocol.pojo.Music;
import com.welvivel.wx.protocol.xml.annotation.FieldType;
import com.welvivel.wx.protocol.xml.annotation.XmlTag;

/*<xml>
<ToUserName><![CDATA[toUser]]></ToUserName>
<FromUserName><![CDATA[fromUser]]></FromUserName>
<CreateTime>12345678</CreateTime>
<MsgType><![CDATA[music]]></MsgType>
<Music>
<Title><![CDATA[music_title]]></Title>
<Description><![CDATA[music_description]]></Description>
<MusicUrl><![CDATA[music_url]]></MusicUrl>
<HQMusicUrl><![CDATA[HQ_music_url]]></HQMusicUrl>
<ThumbMediaId><![CDATA[ thumb_media_id]]></ThumbMediaId>
</Music>
</xml>*/
@XmlTag(name="xml")
public class MusicMessageResp {
	@XmlTag(cdata = true)
	public String ToUserName;
	
	@XmlTag(cdata = true)
	public String FromUserName;
	
	@XmlTag
	public String CreateTime;
	
	@XmlTag(cdata = true)
	public String MsgType;
	
	/**
	 * Flagged POJO because the sample's Music element holds child elements, not text.
	 */
	@XmlTag(type=FieldType.POJO)
	public Music music;
}
