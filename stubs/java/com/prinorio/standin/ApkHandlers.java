/*
 * Part of the game-center server stand-in: the client's own update download, at the URL the data
 * set's client entry gives, a small zip whose CRC32 is that entry's check key, as the real
 * server's file matches its key.
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ApkHandlers {

    static void register(GameCenterServer s) {
        JSONObject client = s.data.getJSONObject("client");
        String path = URI.create(client.getString("apkDownloadUrl")).getPath();
        s.setRawReply(path, apk(path, Long.parseLong(client.getString("checkKey"), 16)));
    }

    /** A zip with one entry; its last 4 bytes (the zip comment) are chosen to give this CRC32. */
    static byte[] apk(String name, long crc) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("classes.dex");
            entry.setTime(0);
            zip.putNextEntry(entry);
            for (int i = 0; i < 4096; i++) {
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
            zip.closeEntry();
            zip.setComment("0000");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] apk = bytes.toByteArray();
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            int c = i;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xEDB88320 : c >>> 1;
            }
            table[i] = c;
        }
        int[] index = new int[4];
        int reg = ~(int) crc;
        for (int i = 3; i >= 0; i--) {
            for (int j = 0; j < 256; j++) {
                if (table[j] >>> 24 == reg >>> 24) {
                    index[i] = j;
                }
            }
            reg = (reg ^ table[index[i]]) << 8;
        }
        CRC32 head = new CRC32();
        head.update(apk, 0, apk.length - 4);
        reg = ~(int) head.getValue();
        for (int i = 0; i < 4; i++) {
            apk[apk.length - 4 + i] = (byte) (reg ^ index[i]);
            reg = (reg >>> 8) ^ table[index[i]];
        }
        return apk;
    }
}
