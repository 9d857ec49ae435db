/*
 * Stand-in for the jolo foundation TLV bean decoder (not served by any registry here): reads what
 * BeanTLVEncoder writes into a new instance of the context's type. Unknown tags are skipped; a
 * list field collects every TLV of its tag; a body that does not split into whole TLVs throws.
 */
package com.jolo.foundation.codec.bean.tlv.decode.decoders;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.jolo.foundation.codec.bean.tlv.annotation.TLVFields;
import com.jolo.foundation.codec.bean.tlv.decode.TLVDecodeContext;
import com.jolo.foundation.codec.bean.tlv.decode.TLVDecodeContextFactory;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanTLVDecoder {

    private TLVDecodeContextFactory decodeContextFactory = new TLVDecodeContextFactory();

    public TLVDecodeContextFactory getDecodeContextFactory() {
        return decodeContextFactory;
    }

    public Object decode(int length, byte[] bytes, TLVDecodeContext ctx) {
        return decodeBean(ByteBuffer.wrap(bytes, 0, length), ctx.valueType);
    }

    @SuppressWarnings("unchecked")
    private Object decodeBean(ByteBuffer in, Class<?> type) {
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            Map<Integer, Field> byTag = new HashMap<>();
            for (Field f : TLVFields.of(type)) {
                byTag.put(f.getAnnotation(TLVAttribute.class).tag(), f);
            }
            while (in.hasRemaining()) {
                int tag = in.getInt();
                int len = in.getInt();
                if (len < 0 || len > in.remaining()) {
                    throw new IllegalArgumentException("TLV length " + len + " of tag " + tag);
                }
                ByteBuffer value = in.slice();
                value.limit(len);
                in.position(in.position() + len);
                Field field = byTag.get(tag);
                if (field == null) {
                    continue;
                }
                if (Collection.class.isAssignableFrom(field.getType())) {
                    Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    Collection<Object> list = (Collection<Object>) field.get(bean);
                    if (list == null) {
                        list = new ArrayList<>();
                        field.set(bean, list);
                    }
                    list.add(value(value, element, field));
                } else {
                    field.set(bean, value(value, field.getType(), field));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object value(ByteBuffer v, Class<?> type, Field field) {
        if (type == String.class) {
            byte[] b = new byte[v.remaining()];
            v.get(b);
            return new String(b, TLVFields.charset(field));
        }
        if (type == Byte.class || type == byte.class) return exact(v, 1).get();
        if (type == Boolean.class || type == boolean.class) return exact(v, 1).get() != 0;
        if (type == Short.class || type == short.class) return exact(v, 2).getShort();
        if (type == Integer.class || type == int.class) return exact(v, 4).getInt();
        if (type == Long.class || type == long.class) return exact(v, 8).getLong();
        if (type == byte[].class) {
            byte[] b = new byte[v.remaining()];
            v.get(b);
            return b;
        }
        return decodeBean(v, type);
    }

    private static ByteBuffer exact(ByteBuffer v, int size) {
        if (v.remaining() != size) {
            throw new IllegalArgumentException("value of " + v.remaining() + " bytes, expected " + size);
        }
        return v;
    }
}
