/*
 * Models a news reply whose Articles field holds a list of News items. Its main builds one with
 * two empty items, sets ArticleCount from the list size and prints the XML that
 * SimpleXmlParser.toXml produces.
 */
package com.welvivel.wx.protocol.xml;

import com.welvivel.wx.protocol.pojo.News;
import com.welvivel.wx.protocol.xml.annotation.FieldType;
import com.welvivel.wx.protocol.xml.annotation.XmlTag;
import com.welvivel.wx.protocol.xml.parser.SimpleXmlParser;

import java.util.ArrayList;

@XmlTag(name="xml")
public class NewsMessageResp {
	@XmlTag(cdata = true)
	public String ToUserName;
	
	@XmlTag(cdata = true)
	public String FromUserName;
	
	@XmlTag
	public String CreateTime;
	
	@XmlTag(cdata = true)
	public String MsgType;
	
	/**
	 * Kept as a String that callers must set to match Articles.size(), as main does, since nothing
	 * here keeps the two in step.
	 */
	@XmlTag(cdata = false)
	public String ArticleCount;
	
	@XmlTag(cdata = false, name="Articles", type=FieldType.LIST)
	public ArrayList<News> Articles = new ArrayList<News>();
	
	public static void main(String[] args) throws Exception{
		NewsMessageResp r = new NewsMessageResp();
		r.CreateTime = "20150425";
		r.FromUserName = "1";
		r.ToUserName = "1";
		r.MsgType = "news";
		News n = new News();
		News n1 = new News();
		r.Articles.add(n);
		r.Articles.add(n1);
		r.ArticleCount = String.valueOf(r.Articles.size());
		SimpleXmlParser<NewsMessageResp> parser = new SimpleXmlParser<NewsMessageResp>();
		String s = parser.toXml(r);
		System.out.println(s);
	}
}
