package com.welvivel.wx.protocol.xml.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class or public field for SuperXmlParser. name is the tag (empty: the class or field
 * name), cdata wraps a STRING value in CDATA, type says how the field is written.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface XmlTag {
    
    String name() default "";
    
    boolean cdata() default false;
    
    FieldType type() default FieldType.STRING;
    
}
