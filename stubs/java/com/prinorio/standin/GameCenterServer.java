/*
 * Stand-in for the game-center servers (gis.example, api.example and the other hosts the code
 * names): one local HTTP server that the JVM reaches as its http proxy, so no URL in the code
 * changes. Each request body is decoded with the TLV codec into the request class of its path and
 * answered from the data set stubs/server/gamecenter.json. A request carrying a session that no
 * user of the data set has gets the session-expired code 90030000.
 */
package com.prinorio.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jolo.foundation.codec.bean.tlv.decode.decoders.BeanTLVDecoder;
import com.jolo.foundation.codec.bean.tlv.encode.encoders.BeanTLVEncoder;
import com.jolo.foundation.util.ByteUtils;
import com.prinorio.net.beans.Page;
import com.prinorio.net.beans.req.BaseReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class GameCenterServer {

    public static final int OK = 200;
    public static final int SESSION_EXPIRED = 90030000;

    /** Answers one decoded request of a path; null answers HTTP 404 (no such thing). */
    public interface Handler<Q extends BaseReq> {
        BaseResp reply(Q req);
    }

    private static class Route {
        final Class<? extends BaseReq> reqClass;
        final Handler<BaseReq> handler;

        @SuppressWarnings("unchecked")
        Route(Class<? extends BaseReq> reqClass, Handler<? extends BaseReq> handler) {
            this.reqClass = reqClass;
            this.handler = (Handler<BaseReq>) handler;
        }
    }

    /** The data set; handlers may change it (claimed coupons) while the server runs. */
    public final JSONObject data;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> rawReplies = new ConcurrentHashMap<>();
    private HttpServer http;
    private boolean sideBySide;

    public GameCenterServer() throws IOException {
        this(new File("stubs/server/gamecenter.json"));
    }

    public GameCenterServer(File dataSet) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataSet.toPath()), StandardCharsets.UTF_8));
        PictureHandlers.register(this);
        GameHandlers.register(this);
        CouponHandlers.register(this);
        GameDetailHandlers.register(this);
        TicketHandlers.register(this);
        AccountHandlers.register(this);
        ReportHandlers.register(this);
        PreorderHandlers.register(this);
        PlatformHandlers.register(this);
        FeedbackHandlers.register(this);
        CommentHandlers.register(this);
        ApkDownloads.describeApks(this);
    }

    public <Q extends BaseReq> void route(String path, Class<Q> reqClass, Handler<Q> handler) {
        routes.put(path, new Route(reqClass, handler));
    }

    /** Answers every request of the path with these bytes as they are; null goes back to the handler. */
    public void setRawReply(String path, byte[] body) {
        if (body == null) {
            rawReplies.remove(path);
        } else {
            rawReplies.put(path, body);
        }
    }

    /**
     * Before start: answer requests side by side, as a real server does, so that a slow reply can
     * come after a later request's; otherwise they are answered one after another.
     */
    public void answerSideBySide() {
        sideBySide = true;
    }

    /** Starts on a free local port and makes it the JVM's http proxy. */
    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.createContext("/apk/", new ApkDownloads(this));
        if (sideBySide) {
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }));
        }
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
    }

    /** Stops listening; the proxy setting stays, so requests now find no server. */
    public void stop() {
        http.stop(0);
    }

    /** The user whose session this is, null for none. */
    public JSONObject userOf(String session) {
        for (Object u : data.getJSONArray("users")) {
            if (((JSONObject) u).getString("session").equals(session)) {
                return (JSONObject) u;
            }
        }
        return null;
    }

    public JSONArray array(String key) {
        JSONArray a = data.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** The page of all that asked names (from 1, 10 items by default); page gets its index, size and count. */
    public static <T> ArrayList<T> page(List<T> all, Page asked, Page page) {
        int size = asked == null || asked.getPageSize() == null || asked.getPageSize() <= 0 ? 10 : asked.getPageSize();
        int index = asked == null || asked.getPageIndex() == null || asked.getPageIndex() < 1 ? 1 : asked.getPageIndex();
        page.setPageIndex(index);
        page.setPageSize(size);
        page.setPageTotal((all.size() + size - 1) / size);
        return new ArrayList<>(all.subList(Math.min((index - 1) * size, all.size()), Math.min(index * size, all.size())));
    }

    public static <R extends BaseResp> R resp(R resp, int code, String msg) {
        resp.setResponseCode(code);
        resp.setResponseMsg(msg);
        return resp;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = rawReplies.get(path);
        if (body == null) {
            Route route = routes.get(path);
            if (route == null || !"POST".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            byte[] in = readAll(ex.getRequestBody());
            BaseReq req = (BaseReq) new BeanTLVDecoder().decode(in.length, in,
                    new BeanTLVDecoder().getDecodeContextFactory().createDecodeContext(route.reqClass, null));
            String session = req.getSessionid();
            BaseResp resp = session != null && !session.isEmpty() && userOf(session) == null
                    ? resp(new BaseResp(), SESSION_EXPIRED, "session expired")
                    : route.handler.reply(req);
            if (resp == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            BeanTLVEncoder encoder = new BeanTLVEncoder();
            body = ByteUtils.union(encoder.encode(resp, encoder.getEncodeContextFactory().createEncodeContext(resp.getClass(), null)));
        }
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(body);
            }
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
