package com.prinorio.download;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The channel of a V1-signed APK: the ZIP comment, which a V1 signature does not cover (the
 * client reads its own channel the same way, ClientInfo.getchannelCodeV1V2). The callers pass no
 * password.
 */
public class MCPTool {

    /** null when the APK carries no channel. */
    public static String readContent(File apk, String password) {
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(f);
            if (eocd < 0 || f.length() == eocd + 22) {
                return null;
            }
            byte[] comment = new byte[(int) (f.length() - eocd - 22)];
            f.seek(eocd + 22);
            f.readFully(comment);
            return new String(comment, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the ZIP comment with the content. */
    public static void write(File apk, String content, String password) throws Exception {
        byte[] comment = String.valueOf(content).getBytes(StandardCharsets.UTF_8);
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            long eocd = findEocd(f);
            if (eocd < 0) {
                throw new IOException("not a zip file: " + apk);
            }
            f.seek(eocd + 20);
            f.write(comment.length & 0xff);
            f.write(comment.length >> 8);
            f.write(comment);
            f.setLength(eocd + 22 + comment.length);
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
