/*
 * Loads its data file and binds to the loopback in the constructor, sending every path through one
 * handler. POST bodies are kept per path in a concurrent map of copy-on-write lists, so rows can
 * be read while requests arrive. main only starts the server and returns, leaving the HTTP
 * server's own thread to serve requests.
 */
package com.demo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the app's outside servers: the after-call analytics (POST /api/cdo_events), the
 * permission-state API (POST /api/permissions, /api/permissions/update), the IP location service (GET /api/location) and the
 * weather service (GET /weather?lat=&lon=). It listens on the loopback, keeps what is POSTed (rows(path))
 * and answers lookups from its data file, places.properties beside it. Unknown paths and places get 404.
 * Run: java stubs/com/demo/server/Server.java [port] (default 8080).
 */
public class Server {
    private static final String DATA = "stubs/com/demo/server/places.properties";
    private final HttpServer http;
    private final Properties data = new Properties();
    private final Map<String, List<String>> stored = new ConcurrentHashMap<>();

    public Server(int port) throws IOException {
        try (InputStream in = new FileInputStream(DATA)) {
            data.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The bodies POSTed to path (e.g. "/api/cdo_events"), oldest first. */
    public List<String> rows(String path) { return new ArrayList<>(stored.getOrDefault(path, List.of())); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer = null;
        if (ex.getRequestMethod().equals("POST") && (path.equals("/api/cdo_events") || path.equals("/api/permissions")
                || path.equals("/api/permissions/update"))) {
            stored.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(body);
            answer = "{\"status\":true}";
        } else if (path.equals("/api/location")) {
            answer = String.format("{\"ip\":\"%s\",\"city\":\"%s\",\"region\":\"%s\",\"zipcode\":\"%s\",\"country\":\"%s\"}",
                    ex.getRemoteAddress().getAddress().getHostAddress(), data.getProperty("location.city"),
                    data.getProperty("location.region"), data.getProperty("location.zipcode"), data.getProperty("location.country"));
        } else if (path.equals("/weather")) {
            answer = weather(ex.getRequestURI().getQuery());
        }
        byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The weather of the data file's place within 0.5 degrees of lat/lon, or null. */
    private String weather(String query) {
        double lat = Double.NaN, lon = Double.NaN;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("lat")) lat = Double.parseDouble(kv[1]);
            if (kv.length == 2 && kv[0].equals("lon")) lon = Double.parseDouble(kv[1]);
        }
        for (String name : data.stringPropertyNames()) {
            if (!name.startsWith("place.")) continue;
            String[] p = data.getProperty(name).split(",");
            if (Math.abs(Double.parseDouble(p[0]) - lat) <= 0.5 && Math.abs(Double.parseDouble(p[1]) - lon) <= 0.5) {
                return String.format("{\"responseState\":true,\"temperature\":%s,\"description\":\"%s\",\"icon\":\"%s\",\"city\":\"%s\"}",
                        p[2], p[3], p[4], name.substring(6));
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Listening on http://localhost:" + server.port() + "/");
    }
}
