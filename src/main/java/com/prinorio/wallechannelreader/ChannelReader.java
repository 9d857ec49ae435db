/*
 * Locates the ZIP end-of-central-directory record and takes the central directory offset from it.
 * It then reads the 24-byte signing-block footer just before that offset, checking the magic and
 * getting the block size, and walks the id-value pairs inside. The first pair with the channel id
 * is parsed as JSON. A missing block, a malformed length, or any read or parse error yields null.
 */
package com.prinorio.wallechannelreader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the walle channel of a V2-signed APK: a JSON value {"channel": ...} under id 0x71777777
 * in the APK Signing Block that sits just before the ZIP central directory.
 */
public class ChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /** null when the APK has no signing block or no channel in it. */
    public static ChannelInfo get(File apk) {
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            ByteBuffer pairs = readPairs(f);
            // Each pair is an 8-byte length followed by a 4-byte id and length minus 4 bytes of
            // value, so 12 bytes is the smallest pair.
            while (pairs != null && pairs.remaining() >= 12) {
                int len = (int) pairs.getLong();
                int id = pairs.getInt();
                // A length under 4 or past the buffer's end throws a RuntimeException, which the
                // catch below turns into null.
                byte[] value = new byte[len - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
                    // With a null fallback, a JSON value without a channel key gives a ChannelInfo
                    // whose channel is null.
                    return new ChannelInfo(json.optString("channel", null));
                }
            }
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
        return null;
    }

    private static ByteBuffer readPairs(RandomAccessFile f) throws IOException {
        long cdOffset = centralDirOffset(f);
        if (cdOffset < 32) {
            return null;
        }
        // The footer holds the 8-byte block size followed by the 16-byte magic.
        ByteBuffer footer = read(f, cdOffset - 24, 24);
        long size = footer.getLong(0);
        // size counts the block without its leading 8-byte size field, so it cannot exceed
        // cdOffset minus 8. For example, size 100 and cdOffset 1000 mean the pairs run from 900
        // for 76 bytes and end at 976, where the footer begins.
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI || size < 24 || size > cdOffset - 8) {
            return null;
        }
        return read(f, cdOffset - size, (int) size - 24);
    }

    private static long centralDirOffset(RandomAccessFile f) throws IOException {
        // The end record is 22 bytes plus a comment of up to 65535 bytes, so it lies within the
        // last 65557 bytes; a shorter file is read whole.
        int tailLen = (int) Math.min(f.length(), 22 + 0xffff);
        ByteBuffer tail = read(f, f.length() - tailLen, tailLen);
        for (int i = tailLen - 22; i >= 0; i--) {
            // Scanning backward, a signature counts only if its comment-length field equals the
            // bytes left after the record. At i equal to tailLen minus 22, for example, the
            // comment must be empty.
            if (tail.getInt(i) == 0x06054b50 && (tail.getShort(i + 20) & 0xffff) == tailLen - 22 - i) {
                // The offset at byte 16 is an unsigned 32-bit value, so it is masked into a long
                // to stay non-negative.
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile f, long pos, int len) throws IOException {
        byte[] data = new byte[len];
        f.seek(pos);
        f.readFully(data);
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }
}
