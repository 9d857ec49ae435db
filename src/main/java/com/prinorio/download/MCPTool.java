package com.prinorio.download;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The channel of a V1-signed APK, kept in the ZIP comment (which V1 signatures do not cover) as
 * content bytes, their length (2 bytes) and the magic "MCPT". The callers pass no password.
 */
public class MCPTool {

    private static final byte[] MAGIC = "MCPT".getBytes(StandardCharsets.US_ASCII);

    /** null when the APK carries no channel. */
    public static String readContent(File apk, String password) {
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(f);
            if (eocd < 0) {
                return null;
            }
            byte[] comment = new byte[(int) (f.length() - eocd - 22)];
            f.seek(eocd + 22);
            f.readFully(comment);
            int n = comment.length;
            if (n < 6 || !ByteBuffer.wrap(comment, n - 4, 4).equals(ByteBuffer.wrap(MAGIC))) {
                return null;
            }
            int len = ByteBuffer.wrap(comment).order(ByteOrder.LITTLE_ENDIAN).getShort(n - 6) & 0xffff;
            return len > n - 6 ? null : new String(comment, n - 6 - len, len, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the ZIP comment with the content. */
    public static void write(File apk, String content, String password) throws Exception {
        byte[] data = String.valueOf(content).getBytes(StandardCharsets.UTF_8);
        ByteBuffer comment = ByteBuffer.allocate(data.length + 6).order(ByteOrder.LITTLE_ENDIAN);
        comment.put(data).putShort((short) data.length).put(MAGIC);
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            long eocd = findEocd(f);
            if (eocd < 0) {
                throw new IOException("not a zip file: " + apk);
            }
            f.seek(eocd + 20);
            f.write(comment.capacity() & 0xff);
            f.write(comment.capacity() >> 8);
            f.write(comment.array());
            f.setLength(eocd + 22 + comment.capacity());
        }
    }

    private static long findEocd(RandomAccessFile f) throws IOException {
        int tailLen = (int) Math.min(f.length(), 22 + 0xffff);
        byte[] tail = new byte[tailLen];
        f.seek(f.length() - tailLen);
        f.readFully(tail);
        ByteBuffer b = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = tailLen - 22; i >= 0; i--) {
            if (b.getInt(i) == 0x06054b50 && (b.getShort(i + 20) & 0xffff) == tailLen - 22 - i) {
                return f.length() - tailLen + i;
            }
        }
        return -1;
    }
}
