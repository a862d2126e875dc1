package com.welvivel.wx.protocol.pojo;

import com.welvivel.wx.protocol.xml.annotation.XmlTag;

/**
 * The <ScanCodeInfo> element of a scancode_push or scancode_waitmsg event.
 */
@XmlTag
public class ScanCodeInfo {
	
	@XmlTag(cdata = true)
	public String ScanType;
	
	@XmlTag(cdata = true)
	public String ScanResult;
}
