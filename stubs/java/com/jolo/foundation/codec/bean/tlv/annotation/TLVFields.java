/*
 * Part of the stand-in for the jolo foundation TLV bean codec (not served by any registry here):
 * the @TLVAttribute fields of a bean type, superclass fields first.
 */
package com.jolo.foundation.codec.bean.tlv.annotation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TLVFields {

    public static List<Field> of(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        if (type.getSuperclass() != null) {
            fields.addAll(of(type.getSuperclass()));
        }
        for (Field f : type.getDeclaredFields()) {
            if (f.isAnnotationPresent(TLVAttribute.class) && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    public static Charset charset(Field field) {
        String name = field == null ? "" : field.getAnnotation(TLVAttribute.class).charset();
        return name.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(name);
    }
}
