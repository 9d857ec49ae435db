/*
 * Stand-in for the jolo foundation TLV bean codec's field annotation (not served by any registry
 * here): marks a bean field that is written as tag, length, value.
 */
package com.jolo.foundation.codec.bean.tlv.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TLVAttribute {
    int tag();

    /** Charset of a String value; empty means UTF-8. */
    String charset() default "";
}
