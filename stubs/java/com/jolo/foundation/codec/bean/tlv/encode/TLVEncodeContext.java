/*
 * Stand-in for the jolo foundation TLV bean codec (not served by any registry here): what is being
 * encoded, the bean type and the field it sits in (null at the top).
 */
package com.jolo.foundation.codec.bean.tlv.encode;

import java.lang.reflect.Field;

public class TLVEncodeContext {
    public final Class<?> valueType;
    public final Field field;

    public TLVEncodeContext(Class<?> valueType, Field field) {
        this.valueType = valueType;
        this.field = field;
    }
}
