/*
 * Contract for turning an annotated object into XML text and back.
 */
package com.welvivel.wx.protocol.xml.parser;

public interface XmlParser<T> {
    
    public String toXml(T x) throws Exception;
    
    public T toObject(String xml, T x);
    
}
