/*
 * Unboxes nullable wrapper values, reading null as 0.
 */
package com.prinorio.util;

public class NumberUtils {

    public static int getIntegerValue(Integer value) {
        return value == null ? 0 : value;
    }

    public static byte getByteValue(Byte value) {
        return value == null ? 0 : value;
    }
}
