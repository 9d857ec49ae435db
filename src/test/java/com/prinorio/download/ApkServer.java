/*
 * Serves the bytes of the g1 APK over HTTP on a loopback port and records every request. Each
 * request logs its path and Range header. /missing.apk gets a 404, and any other path streams the
 * APK from the requested offset in 4096-byte chunks. Between chunks the server sleeps
 * chunkDelayMs, so tests can pause or stop a download midway.
 */
package com.prinorio.download;

import com.prinorio.standin.ApkDownloads;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

/** Serves the stand-in APK of g1 at any path but /missing.apk, honouring Range, slowly when asked. */
class ApkServer {

    final byte[] apk;
    /**
     * Each entry is the path, a space, then the Range header or "null", e.g. "/game.apk
     * bytes=8192-". It is copy-on-write because the server thread appends while test threads read.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * volatile, so a change made by a test thread is seen by the server thread between chunks.
     */
    volatile int chunkDelayMs;
    private final HttpServer server;

    ApkServer() throws IOException {
        apk = ApkDownloads.apkOf("g1");
        // Port 0 lets the system pick a free port; url reads it back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            requests.add(exchange.getRequestURI().getPath() + " " + range);
            if (exchange.getRequestURI().getPath().equals("/missing.apk")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Only the open-ended "bytes=N-" form is parsed: "bytes=8192-" gives start 8192.
            int start = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            if (range != null) {
                exchange.getResponseHeaders().add("Content-Range",
                        "bytes " + start + "-" + (apk.length - 1) + "/" + apk.length);
            }
            // For a 10000-byte APK and start 8192, the status is 206 and the declared length is
            // 1808.
            exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - start);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = start; i < apk.length; i += 4096) {
                    out.write(apk, i, Math.min(4096, apk.length - i));
                    out.flush();
                    if (chunkDelayMs > 0) {
                        Thread.sleep(chunkDelayMs);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the client stopped reading
            }
        });
        server.start();
    }

    String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /**
     * Hex without leading zeros; tests pass this value as a game's check key so that the
     * downloaded file's CRC matches.
     */
    String crcHex() {
        CRC32 crc = new CRC32();
        crc.update(apk);
        return Long.toHexString(crc.getValue());
    }

    void stop() {
        server.stop(0);
    }
}
