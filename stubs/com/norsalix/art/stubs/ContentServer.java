package com.norsalix.art.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the game's content server. A small HTTP server on 127.0.0.1 (a free port):
 * GET /NAME answers the file stubs/data/NAME.json (themes, tasks, banners, events, hotwords ...),
 * with "{baseUrl}" in it replaced by the server's base URL; GET /NAME.png answers that placeholder
 * image from stubs/data; POST /eventEmail records the e-mail and answers {"code":0}. Every JSON
 * answer is the ResultData envelope the app reads. {@link #start()} sets the system property
 * "norsalix.baseUrl", which RequestManager reads.
 */
public final class ContentServer {
    private static HttpServer server;
    private static String baseUrl;
    /** The e-mails posted to /eventEmail ("eventId:email"), for tests. */
    public static final List<String> postedEmails = Collections.synchronizedList(new ArrayList<>());

    private ContentServer() {
    }

    /** Starts the server once and returns its base URL (ending in "/"). */
    public static synchronized String start() {
        if (server != null) {
            System.setProperty("norsalix.baseUrl", baseUrl);
            return baseUrl;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", ContentServer::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("norsalix.baseUrl", baseUrl);
        return baseUrl;
    }

    private static Path dataDir() {
        String dir = System.getProperty("norsalix.dataDir");
        return dir != null ? Paths.get(dir) : Paths.get(System.getProperty("user.dir"), "stubs", "data");
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        int code = 200;
        String body;
        Path image = path.matches("[A-Za-z0-9_]+\\.png") ? dataDir().resolve(path) : null;
        if (image != null && Files.isRegularFile(image)) {
            send(ex, 200, "image/png", Files.readAllBytes(image));
            return;
        }
        if ("POST".equals(ex.getRequestMethod()) && path.equals("eventEmail")) {
            String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String id = "", email = "";
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                String v = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                if (kv[0].equals("id")) id = v;
                if (kv[0].equals("email")) email = v;
            }
            postedEmails.add(id + ":" + email);
            body = "{\"code\":0,\"msg\":\"ok\",\"data\":null}";
        } else {
            Path file = path.matches("[A-Za-z0-9_]+") ? dataDir().resolve(path + ".json") : null;
            if (file != null && Files.isRegularFile(file)) {
                body = "{\"code\":0,\"msg\":\"ok\",\"data\":" + new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{baseUrl}", baseUrl) + "}";
            } else {
                code = 404;
                body = "{\"code\":404,\"msg\":\"not found\",\"data\":null}";
            }
        }
        send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
