/*
 * Data holder for a scan-push event under the root element xml. Besides the common string fields
 * it nests a ScanCodeInfo object, which toObject reads back under that class's own tag when the
 * field's XmlTag type is POJO.
 */
package com.welvivel.wx.protocol.xml.event;

import com.welvivel.wx.protocol.pojo.ScanCodeInfo;
import com.welvivel.wx.protocol.xml.annotation.XmlTag;

@XmlTag(name = "xml")
public class EventScanPushReq {
    
    @XmlTag(cdata = true)
    public String ToUserName;
    @XmlTag(cdata = true)
    public String FromUserName;
    @XmlTag(cdata = false)
    public String CreateTime;
    @XmlTag(cdata = true)
    public String MsgType;
    @XmlTag(cdata = true)
    public String Event;
    @XmlTag(cdata = true)
    public String EventKey;
    @XmlTag(cdata = false)
    public ScanCodeInfo ScanCodeInfo;
    
}
