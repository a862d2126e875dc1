/*
 * Converts XmlTag-annotated objects to XML by reflection, and converts XML back through XStream.
 * toXml walks the public fields and writes text fields inline. For nested objects and list items
 * it recurses through a fresh SimpleXmlParser, so each nested value is wrapped in its own class's
 * tag. toObject strips the CDATA markers, maps xml to the target class and registers those same
 * nested tag names, then lets XStream build a new object. Every level of recursion uses
 * writeStartTag, writeEndTag and writeValue to emit text.
 */
package com.welvivel.wx.protocol.xml.parser;

import com.welvivel.wx.protocol.xml.annotation.FieldType;
import com.welvivel.wx.protocol.xml.annotation.XmlTag;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

public class SuperXmlParser<T> implements XmlParser<T> {
    
    @Override
    public String toXml(T x) throws Exception {
        StringBuffer xlmBuffer = new StringBuffer();
        // A null object or a class without XmlTag yields an empty string, so a null nested field
        // or list item contributes nothing.
        if (x == null) return xlmBuffer.toString();
        XmlTag tag = x.getClass().getAnnotation(XmlTag.class);
        if (tag == null) return xlmBuffer.toString();
        writeStartTag(tag, x.getClass().getSimpleName(), xlmBuffer);
        // getFields returns public fields, inherited ones included, in an order the JDK leaves
        // unspecified. Unannotated fields are skipped.
        Field[] fieldArray = x.getClass().getFields();
        if (fieldArray.length > 0) {
            Field f = null;
            for (int i = 0; i < fieldArray.length; i++) {
                f = fieldArray[i];
                XmlTag fieldXmlTag = f.getAnnotation(XmlTag.class);
                Class fieldClass = null;
                if (fieldXmlTag != null) {
                    fieldClass = f.getType();
                    fieldClass.newInstance();
                    if (fieldXmlTag.type() == FieldType.STRING) {
                        String v = (String) f.get(x);
                        writeStartTag(fieldXmlTag, f.getName(), xlmBuffer);
                        writeValue(fieldXmlTag, v, xlmBuffer);
                        writeEndTag(fieldXmlTag, f.getName(), xlmBuffer);
                    }
                    else if (fieldXmlTag.type() == FieldType.POJO) {
                        // The nested object is written under its own class tag, not the field
                        // name, which is why toObject aliases the field to that tag.
                        SimpleXmlParser<Object> simpleXmlParser = new SimpleXmlParser<Object>();
                        String xml = simpleXmlParser.toXml(f.get(x));
                        xlmBuffer.append(xml);
                    }
                    else if (fieldXmlTag.type() == FieldType.LIST) {
                        writeStartTag(fieldXmlTag, f.getName(), xlmBuffer);
                        // The field must hold an ArrayList. Each item appears inside the field's
                        // wrapper tag, under the item's own class tag.
                        ArrayList<?> list = (ArrayList<?>) f.get(x);
                        for (int n = 0; n < list.size(); n++) {
                            SimpleXmlParser<Object> simpleXmlParser = new SimpleXmlParser<Object>();
                            String xml = simpleXmlParser.toXml(list.get(n));
                            xlmBuffer.append(xml);
                        }
                        writeEndTag(fieldXmlTag, f.getName(), xlmBuffer);
                    }
                }
            }
        }
        writeEndTag(tag, x.getClass().getSimpleName(), xlmBuffer);
        return xlmBuffer.toString();
    }
    
    @Override
    public T toObject(String xml, T x) {
        // Removing the CDATA markers lets the values reach XStream as plain element text.
        xml = xml.replaceAll("<\\!\\[CDATA\\[", "");
        xml = xml.replace("]]>", "");
        System.out.println(xml);
        XStream xstream = new XStream(new XppDriver());
        xstream.alias("xml", x.getClass());
        // XStream rejects types that are not allowed here; the loop below adds the list item
        // classes.
        xstream.allowTypes(new Class[] { x.getClass() });
        for (Field f : x.getClass().getFields()) {
            XmlTag t = f.getAnnotation(XmlTag.class);
            // read back under the tags toXml writes: a POJO under its class's tag, list items likewise
            if (t != null && t.type() == FieldType.POJO) {
                xstream.aliasField(tagName(f.getType()), x.getClass(), f.getName());
            }
            else if (t != null && t.type() == FieldType.LIST) {
                // The list field must be declared with a type argument, for example
                // ArrayList<Item>, or this cast fails.
                Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                xstream.alias(tagName(item), item);
                xstream.allowTypes(new Class[] { item });
            }
        }
        // x only supplies the class. XStream returns a new object, and the argument itself is left
        // unchanged.
        x = (T) xstream.fromXML(xml);
        return x;
    }
    
    private String tagName(Class<?> c) {
        // The class must carry XmlTag. An empty name falls back to the simple class name, which
        // matches what writeStartTag emits.
        String name = c.getAnnotation(XmlTag.class).name();
        return name.equals("") ? c.getSimpleName() : name;
    }
    
    public void writeStartTag(XmlTag xmlTag,
                              String name,
                              StringBuffer xmlBuffer) {
        xmlBuffer.append("<");
        // A non-empty annotation name wins. For example, class EventMenuMsgReq with name xml opens
        // as <xml>.
        if (xmlTag.name().equals("")) {
            xmlBuffer.append(name);
        }
        else {
            xmlBuffer.append(xmlTag.name());
        }
        xmlBuffer.append(">");
    }
    
    public void writeEndTag(XmlTag xmlTag,
                            String name,
                            StringBuffer xmlBuffer) {
        xmlBuffer.append("</");
        if (xmlTag.name().equals("")) {
            xmlBuffer.append(name);
        }
        else {
            xmlBuffer.append(xmlTag.name());
        }
        xmlBuffer.append(">");
    }
    
    public void writeValue(XmlTag xmlTag,
                           String v,
                           StringBuffer xmlBuffer) {
        // A null value becomes empty text. The value is appended as given, so without cdata it
        // must not contain markup characters.
        if (xmlTag.cdata()) {
            xmlBuffer.append("<![CDATA[");
            xmlBuffer.append(v == null ? "" : v);
            xmlBuffer.append("]]>");
        }
        else {
            xmlBuffer.append(v == null ? "" : v);
        }
    }
    
}
