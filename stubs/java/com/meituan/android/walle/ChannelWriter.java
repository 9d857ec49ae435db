/*
 * Stand-in for walle's com.meituan.android.walle.ChannelWriter (Meituan walle, not served by any
 * registry here): writes {"channel": ...} under id 0x71777777 into the APK Signing Block of a
 * V2-signed APK, shifting the central directory and patching its offset in the end record.
 */
package com.meituan.android.walle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ChannelWriter {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ChannelWriter() {
    }

    public static void put(File apkFile, String channel) throws IOException, SignatureNotFoundException {
        try (RandomAccessFile f = new RandomAccessFile(apkFile, "rw")) {
            long fileLen = f.length();
            int tailLen = (int) Math.min(fileLen, 22 + 0xffff);
            ByteBuffer tail = read(f, fileLen - tailLen, tailLen);
            long eocd = -1;
            for (int i = tailLen - 22; i >= 0 && eocd < 0; i--) {
                if (tail.getInt(i) == 0x06054b50 && (tail.getShort(i + 20) & 0xffff) == tailLen - 22 - i) {
                    eocd = fileLen - tailLen + i;
                }
            }
            if (eocd < 0) {
                throw new IOException("not a zip file: " + apkFile);
            }
            long cdOffset = read(f, eocd + 16, 4).getInt(0) & 0xffffffffL;
            ByteBuffer footer = cdOffset >= 32 ? read(f, cdOffset - 24, 24) : null;
            if (footer == null || footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                throw new SignatureNotFoundException("no APK Signing Block in " + apkFile);
            }
            long size = footer.getLong(0);
            long blockStart = cdOffset - size - 8;
            ByteBuffer pairs = read(f, cdOffset - size, (int) size - 24);
            Map<Integer, byte[]> values = new LinkedHashMap<>();
            while (pairs.remaining() >= 12) {
                int len = (int) pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[len - 4];
                pairs.get(value);
                values.put(id, value);
            }
            // Unlike walle, which throws SignatureNotFoundException when the APK Signing Block
            // holds no APK Signature Scheme v2 entry (id 0x7109871a), this stub checks only the
            // block's magic and size, so it writes a channel into a block without that entry as
            // well.
            try {
                values.put(CHANNEL_BLOCK_ID, new JSONObject().put("channel", channel).toString()
                        .getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IOException(e);
            }

            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map.Entry<Integer, byte[]> e : values.entrySet()) {
                body.write(le(8 + 4).putLong(4 + e.getValue().length).putInt(e.getKey()).array());
                body.write(e.getValue());
            }
            long newSize = body.size() + 24L;
            ByteBuffer block = le((int) newSize + 8).putLong(newSize);
            block.put(body.toByteArray()).putLong(newSize).putLong(MAGIC_LO).putLong(MAGIC_HI);

            byte[] rest = new byte[(int) (fileLen - cdOffset)];
            f.seek(cdOffset);
            f.readFully(rest);
            long newCdOffset = blockStart + block.capacity();
            ByteBuffer.wrap(rest).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt((int) (eocd - cdOffset + 16), (int) newCdOffset);
            f.seek(blockStart);
            f.write(block.array());
            f.write(rest);
            f.setLength(newCdOffset + rest.length);
        }
    }

    private static ByteBuffer le(int capacity) {
        return ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer read(RandomAccessFile f, long pos, int len) throws IOException {
        byte[] data = new byte[len];
        f.seek(pos);
        f.readFully(data);
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }
}
