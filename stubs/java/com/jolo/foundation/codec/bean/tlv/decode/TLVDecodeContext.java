/*
 * Stand-in for the jolo foundation TLV bean codec (not served by any registry here): what is being
 * decoded, the bean type to build and the field it goes into (null at the top).
 */
package com.jolo.foundation.codec.bean.tlv.decode;

import java.lang.reflect.Field;

public class TLVDecodeContext {
    public final Class<?> valueType;
    public final Field field;

    public TLVDecodeContext(Class<?> valueType, Field field) {
        this.valueType = valueType;
        this.field = field;
    }
}
