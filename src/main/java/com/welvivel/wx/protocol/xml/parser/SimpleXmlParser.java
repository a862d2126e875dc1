/*
 * Concrete SuperXmlParser that toXml instantiates to write nested objects and list items.
 */
package com.welvivel.wx.protocol.xml.parser;

public class SimpleXmlParser<T> extends SuperXmlParser<T> {
    
}
