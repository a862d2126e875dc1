package com.welvivel.wx.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvivel.wx.protocol.pojo.Image;
import com.welvivel.wx.protocol.pojo.Music;
import com.welvivel.wx.protocol.pojo.News;
import com.welvivel.wx.protocol.pojo.Video;
import com.welvivel.wx.protocol.pojo.Voice;
import com.welvivel.wx.protocol.xml.MusicMessageResp;
import com.welvivel.wx.protocol.xml.NewsMessageResp;
import com.welvivel.wx.protocol.xml.RcvImageMessageReq;
import com.welvivel.wx.protocol.xml.RcvImageMessageResp;
import com.welvivel.wx.protocol.xml.RcvTextMessageReq;
import com.welvivel.wx.protocol.xml.RcvTextMessageResp;
import com.welvivel.wx.protocol.xml.RcvVideoMessageResp;
import com.welvivel.wx.protocol.xml.RcvVoiceMessageResp;
import com.welvivel.wx.protocol.xml.RequestFactory;
import com.welvivel.wx.protocol.xml.event.EventMenuMsgReq;
import com.welvivel.wx.protocol.xml.event.EventScanPushReq;
import com.welvivel.wx.protocol.xml.event.EventSubscribeMsgReq;
import com.welvivel.wx.protocol.xml.parser.SimpleXmlParser;

import org.junit.Test;

public class WxXmlTest {

	private static final String HEAD = "<xml><ToUserName><![CDATA[me]]></ToUserName><FromUserName><![CDATA[user]]></FromUserName>"
			+ "<CreateTime>1</CreateTime><MsgType><![CDATA[%s]]></MsgType>";

	private static String msg(String type, String body) {
		return String.format(HEAD, type) + body + "</xml>";
	}

	private static Object event(String event, String key, String extra) {
		return RequestFactory.getRequest(msg("event", "<Event><![CDATA[" + event + "]]></Event><EventKey><![CDATA[" + key
				+ "]]></EventKey>" + extra));
	}

	/** The README example: parse a text message, answer it with a text reply. */
	@Test
	public void readmeExampleParsesTextAndWritesReply() throws Exception {
		String xml = "<xml><ToUserName><![CDATA[gh_account]]></ToUserName><FromUserName><![CDATA[openid]]></FromUserName>"
				+ "<CreateTime>1348831860</CreateTime><MsgType><![CDATA[text]]></MsgType>"
				+ "<Content><![CDATA[hello]]></Content><MsgId>1</MsgId></xml>";
		RcvTextMessageReq req = (RcvTextMessageReq) RequestFactory.getRequest(xml);
		RcvTextMessageResp resp = new RcvTextMessageResp();
		resp.ToUserName = req.FromUserName;
		resp.FromUserName = req.ToUserName;
		resp.CreateTime = req.CreateTime;
		resp.MsgType = "text";
		resp.Content = "You said: " + req.Content;
		String reply = new SimpleXmlParser<RcvTextMessageResp>().toXml(resp);
		assertEquals("<xml><ToUserName><![CDATA[openid]]></ToUserName><FromUserName><![CDATA[gh_account]]></FromUserName>"
				+ "<CreateTime>1348831860</CreateTime><MsgType><![CDATA[text]]></MsgType>"
				+ "<Content><![CDATA[You said: hello]]></Content></xml>", reply);
	}

	@Test
	public void menuEventsKeepOrRewriteEventKey() {
		EventMenuMsgReq click = (EventMenuMsgReq) event("CLICK", "V1001", "");
		assertEquals("user|CLICK|V1001", click.FromUserName + "|" + click.Event + "|" + click.EventKey);
		assertEquals("http://shop.example/a.htm", ((EventMenuMsgReq) event("VIEW", "http://shop.example/a.htm", "")).EventKey);
		EventMenuMsgReq oauth = (EventMenuMsgReq) event("VIEW", "https://open.weixin.qq.com/connect/oauth2/authorize?"
				+ "appid=A&redirect_uri=http://shop.example/list.htm&response_type=code&state=0#wechat_redirect", "");
		assertEquals("http://shop.example/list.htm", oauth.EventKey);
	}

	@Test
	public void scanAndSubscribeEvents() {
		String info = "<ScanCodeInfo><ScanType><![CDATA[qrcode]]></ScanType><ScanResult><![CDATA[R1]]></ScanResult></ScanCodeInfo>";
		EventScanPushReq push = (EventScanPushReq) event("scancode_push", "s1", info);
		assertEquals("s1 qrcode R1", push.EventKey + " " + push.ScanCodeInfo.ScanType + " " + push.ScanCodeInfo.ScanResult);
		assertEquals("R1", ((EventScanPushReq) event("scancode_waitmsg", "s1", info)).ScanCodeInfo.ScanResult);
		assertEquals("subscribe", ((EventSubscribeMsgReq) event("subscribe", "", "")).Event);
		assertEquals("qrscene_1", ((EventSubscribeMsgReq) event("subscribe", "qrscene_1", "")).EventKey);
		assertEquals("unsubscribe", ((EventSubscribeMsgReq) event("unsubscribe", "", "")).Event);
	}

	/** Images are not handled; an image still parses directly. */
	@Test
	public void unhandledMessagesGiveNull() {
		String image = msg("image", "<PicUrl><![CDATA[http://p.example/1.jpg]]></PicUrl><MediaId><![CDATA[m1]]></MediaId><MsgId>7</MsgId>");
		assertNull(RequestFactory.getRequest(image));
		RcvImageMessageReq req = new SimpleXmlParser<RcvImageMessageReq>().toObject(image, new RcvImageMessageReq());
		assertEquals("http://p.example/1.jpg m1 7", req.PicUrl + " " + req.MediaId + " " + req.MsgId);
	}

	/** Fills the common header, checks the written XML, parses it back and checks it writes the same again. */
	@SuppressWarnings("unchecked")
	private static <T> void reply(T resp, String type, String body) throws Exception {
		for (String[] kv : new String[][] { { "ToUserName", "me" }, { "FromUserName", "user" }, { "CreateTime", "1" }, { "MsgType", type } }) {
			resp.getClass().getField(kv[0]).set(resp, kv[1]);
		}
		SimpleXmlParser<T> parser = new SimpleXmlParser<T>();
		String xml = parser.toXml(resp);
		assertEquals(msg(type, body), xml);
		assertEquals(xml, parser.toXml(parser.toObject(xml, (T) resp.getClass().getConstructor().newInstance())));
	}

	private static String cdata(String tag, String v) {
		return "<" + tag + "><![CDATA[" + v + "]]></" + tag + ">";
	}

	@Test
	public void repliesWriteWeChatXmlAndParseBack() throws Exception {
		RcvTextMessageResp text = new RcvTextMessageResp();
		text.Content = "hi";
		reply(text, "text", cdata("Content", "hi"));

		RcvImageMessageResp image = new RcvImageMessageResp();
		image.Image = new Image();
		image.Image.MediaId = "i1";
		reply(image, "image", "<Image>" + cdata("MediaId", "i1") + "</Image>");

		RcvVoiceMessageResp voice = new RcvVoiceMessageResp();
		voice.voice = new Voice();
		voice.voice.MediaId = "v1";
		reply(voice, "voice", "<Voice>" + cdata("MediaId", "v1") + "</Voice>");

		RcvVideoMessageResp video = new RcvVideoMessageResp();
		video.Video = new Video();
		video.Video.MediaId = "m";
		video.Video.Title = "t";
		video.Video.Description = "d";
		reply(video, "video", "<Video>" + cdata("MediaId", "m") + cdata("Title", "t") + cdata("Description", "d") + "</Video>");

		MusicMessageResp music = new MusicMessageResp();
		music.music = new Music();
		music.music.Title = "t";
		music.music.HQMusicUrl = "h";
		reply(music, "music", "<Music>" + cdata("Title", "t") + cdata("Description", "") + cdata("MusicUrl", "")
				+ cdata("HQMusicUrl", "h") + cdata("ThumbMediaId", "") + "</Music>");

		NewsMessageResp news = new NewsMessageResp();
		news.Articles.add(new News());
		news.Articles.get(0).Title = "t";
		news.Articles.get(0).Url = "u";
		news.ArticleCount = "1";
		reply(news, "news", "<ArticleCount>1</ArticleCount><Articles><item>" + cdata("Title", "t") + cdata("Description", "")
				+ cdata("PicUrl", "") + cdata("Url", "u") + "</item></Articles>");
	}
}
