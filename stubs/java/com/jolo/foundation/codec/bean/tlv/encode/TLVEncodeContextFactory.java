/*
 * Stand-in for the jolo foundation TLV bean codec (not served by any registry here): makes the
 * encode context of a bean type.
 */
package com.jolo.foundation.codec.bean.tlv.encode;

import java.lang.reflect.Field;

public class TLVEncodeContextFactory {

    public TLVEncodeContext createEncodeContext(Class<?> valueType, Field field) {
        return new TLVEncodeContext(valueType, field);
    }
}
