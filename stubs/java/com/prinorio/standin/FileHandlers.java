/*
 * Part of the game-center server stand-in: the picture host's files no other handler serves. The
 * client's own update (the data set's client entry) is a small zip whose CRC32 is that entry's
 * check key, as the real server's file matches its key; every picture the data set names (.png,
 * .jpg) is a plain coloured PNG.
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class FileHandlers {

    private static final Pattern PICTURE = Pattern.compile("http://pic\\.example(/[^\"]*\\.(png|jpg))");

    static void register(GameCenterServer s) {
        JSONObject client = s.data.getJSONObject("client");
        String path = URI.create(client.getString("apkDownloadUrl")).getPath();
        s.setRawReply(path, apk(path, Long.parseLong(client.getString("checkKey"), 16)));
        for (Matcher m = PICTURE.matcher(s.data.toJSONString()); m.find(); ) {
            s.setRawReply(m.group(1), picture(m.group(1)));
        }
    }

    /** A picture in a colour of its own: tall for a splash, square for the others. */
    static byte[] picture(String path) {
        boolean splash = path.startsWith("/splash/");
        BufferedImage image = new BufferedImage(splash ? 360 : 96, splash ? 640 : 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.WHITE);
        g.fillOval(image.getWidth() / 4, image.getHeight() / 2 - image.getWidth() / 4, image.getWidth() / 2, image.getWidth() / 2);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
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
