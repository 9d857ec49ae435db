/*
 * Stand-in for the jolo foundation TLV bean encoder (not served by any registry here). A bean is
 * written as its non-null @TLVAttribute fields (superclass fields first), each as
 * tag (4 bytes) | length (4 bytes) | value, big-endian. A list field gives one TLV per element with
 * the field's tag; a nested bean's value is its own TLVs. Values: String in the field's charset,
 * Byte 1, Short 2, Integer 4, Long 8 bytes, Boolean 1 byte, byte[] as is.
 */
package com.jolo.foundation.codec.bean.tlv.encode.encoders;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.jolo.foundation.codec.bean.tlv.annotation.TLVFields;
import com.jolo.foundation.codec.bean.tlv.encode.TLVEncodeContext;
import com.jolo.foundation.codec.bean.tlv.encode.TLVEncodeContextFactory;
import com.jolo.foundation.util.ByteUtils;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BeanTLVEncoder {

    private TLVEncodeContextFactory encodeContextFactory = new TLVEncodeContextFactory();

    public TLVEncodeContextFactory getEncodeContextFactory() {
        return encodeContextFactory;
    }

    public List<byte[]> encode(Object bean, TLVEncodeContext ctx) {
        List<byte[]> out = new ArrayList<>();
        try {
            for (Field field : TLVFields.of(ctx.valueType)) {
                Object value = field.get(bean);
                if (value == null) {
                    continue;
                }
                int tag = field.getAnnotation(TLVAttribute.class).tag();
                if (value instanceof Collection) {
                    for (Object element : (Collection<?>) value) {
                        if (element != null) {
                            out.add(tlv(tag, value(element, field)));
                        }
                    }
                } else {
                    out.add(tlv(tag, value(value, field)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private byte[] value(Object v, Field field) {
        if (v instanceof String) return ((String) v).getBytes(TLVFields.charset(field));
        if (v instanceof Byte) return new byte[]{(Byte) v};
        if (v instanceof Boolean) return new byte[]{(byte) ((Boolean) v ? 1 : 0)};
        if (v instanceof Short) return ByteBuffer.allocate(2).putShort((Short) v).array();
        if (v instanceof Integer) return ByteBuffer.allocate(4).putInt((Integer) v).array();
        if (v instanceof Long) return ByteBuffer.allocate(8).putLong((Long) v).array();
        if (v instanceof byte[]) return (byte[]) v;
        return ByteUtils.union(encode(v, encodeContextFactory.createEncodeContext(v.getClass(), field)));
    }

    private static byte[] tlv(int tag, byte[] value) {
        return ByteBuffer.allocate(8 + value.length).putInt(tag).putInt(value.length).put(value).array();
    }
}
