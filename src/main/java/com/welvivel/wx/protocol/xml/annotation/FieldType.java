/*
 * Kinds of XmlTag field that SuperXmlParser writes: plain text, nested object, or list.
 */
package com.welvivel.wx.protocol.xml.annotation;

public enum FieldType {
    
    POJO,
    STRING,
    LIST
    
}
