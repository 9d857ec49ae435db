/*
 * Stand-in for the jolo foundation byte utilities (not served by any registry here).
 */
package com.jolo.foundation.util;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ByteUtils {

    /** The parts joined in order. */
    public static byte[] union(List<byte[]> parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
