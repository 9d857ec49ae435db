/*
 * Part of the game-center server stand-in: the download host. GET /apk/<gameCode>!bjjl (the
 * client's own: .apk) answers a small APK of that game of the data set (a stored entry and an APK
 * Signing Block with a stand-in V2 signature, so channels can be written into it), honouring Range.
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApkDownloads implements HttpHandler {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
    private static final Pattern APK = Pattern.compile("/apk/([^/]+?)(\\.apk|!bjjl)$");
    private final GameCenterServer server;

    ApkDownloads(GameCenterServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String code = codeOf(ex.getRequestURI().getPath());
        boolean known = code != null && code.equals(codeOf(server.data.getJSONObject("client").getString("apkDownloadUrl")));
        for (Object g : server.array("games")) {
            known |= code != null && code.equals(codeOf(((JSONObject) g).getString("gameDownloadUrl")));
        }
        if (!known || !"GET".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] apk = apkOf(code);
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = RANGE.matcher(range == null ? "" : range);
        int start = m.matches() ? (int) Math.min(Long.parseLong(m.group(1)), apk.length) : 0;
        if (m.matches()) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (apk.length - 1) + "/" + apk.length);
        }
        ex.sendResponseHeaders(m.matches() ? 206 : 200, apk.length - start);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(apk, start, apk.length - start);
        }
    }

    /** Gives each APK of the data set the check key (CRC32 in hex) and size of the bytes served for it. */
    static void describeApks(GameCenterServer server) throws IOException {
        for (Object g : server.array("games")) {
            describe((JSONObject) g, "gameDownloadUrl", "gameSize");
        }
        describe(server.data.getJSONObject("client"), "apkDownloadUrl", null);
    }

    private static void describe(JSONObject entry, String urlKey, String sizeKey) throws IOException {
        String code = codeOf(entry.getString(urlKey));
        if (code == null) {
            return;
        }
        byte[] apk = apkOf(code);
        CRC32 crc = new CRC32();
        crc.update(apk);
        entry.put("checkKey", Long.toHexString(crc.getValue()));
        if (sizeKey != null) {
            entry.put(sizeKey, apk.length);
        }
    }

    private static String codeOf(String url) {
        Matcher m = APK.matcher(url == null ? "" : url);
        return m.find() ? m.group(1) : null;
    }

    /** The same bytes for a game code on every machine: its check key is their CRC32 in hex. */
    public static byte[] apkOf(String gameCode) throws IOException {
        byte[] content = new byte[64 * 1024];
        new Random(gameCode.hashCode()).nextBytes(content);
        CRC32 crc = new CRC32();
        crc.update(content);
        ZipEntry entry = new ZipEntry("assets/" + gameCode + ".bin");
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(content.length);
        entry.setCrc(crc.getValue());
        entry.setTime(0);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(entry);
            out.write(content);
            out.closeEntry();
        }
        byte[] bytes = zip.toByteArray();
        ByteBuffer eocd = ByteBuffer.wrap(bytes, bytes.length - 22, 22).slice().order(ByteOrder.LITTLE_ENDIAN);
        int cdOffset = eocd.getInt(16);
        byte[] signature = "stand-in v2 signature".getBytes(StandardCharsets.US_ASCII);
        long size = 8 + 4 + signature.length + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).putLong(4 + signature.length).putInt(0x7109871a).put(signature)
                .putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        eocd.putInt(16, cdOffset + block.capacity());
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        apk.write(bytes, 0, cdOffset);
        apk.write(block.array());
        apk.write(bytes, cdOffset, bytes.length - cdOffset);
        return apk.toByteArray();
    }
}
