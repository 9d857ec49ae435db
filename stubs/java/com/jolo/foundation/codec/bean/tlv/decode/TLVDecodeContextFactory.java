/*
 * Stand-in for the jolo foundation TLV bean codec (not served by any registry here): makes the
 * decode context of a bean type.
 */
package com.jolo.foundation.codec.bean.tlv.decode;

import java.lang.reflect.Field;

public class TLVDecodeContextFactory {

    public TLVDecodeContext createDecodeContext(Class<?> valueType, Field field) {
        return new TLVDecodeContext(valueType, field);
    }
}
