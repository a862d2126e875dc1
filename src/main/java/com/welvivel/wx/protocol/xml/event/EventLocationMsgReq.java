/*
 * Data holder for a location event message whose root element is named xml. Each public field maps
 * to a child element of the same name, and cdata=false fields are written without a CDATA wrapper.
 */
package com.welvivel.wx.protocol.xml.event;

import com.welvivel.wx.protocol.xml.annotation.XmlTag;

@XmlTag(name = "xml")
public class EventLocationMsgReq {
    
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
    @XmlTag(cdata = false)
    public String Latitude;
    @XmlTag(cdata = false)
    public String Longitude;
    @XmlTag(cdata = false)
    public String Precision;
    
}
