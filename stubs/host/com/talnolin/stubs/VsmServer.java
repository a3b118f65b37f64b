package com.talnolin.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in (stubs/) for the VSM management server, which can't be had here: the calls that the app
 * makes, over the tenants, users and devices of stubs/data/vsm.json and the devices' CA
 * certificates in stubs/data/certs. It listens on 127.0.0.1; passwords changed here live as long
 * as it runs. Alone: see the README.
 */
public class VsmServer {
    private final Gson mGson = new Gson();
    private final File mDataDir;
    private final JsonArray mTenants;
    private final Map<String, JsonObject[]> mSessions = new ConcurrentHashMap<>();
    private final HttpServer mServer;
    private volatile int mApiVersion = 2;

    public VsmServer(File dataDir, int port) throws IOException {
        mDataDir = dataDir;
        String data = new String(Files.readAllBytes(new File(dataDir, "vsm.json").toPath()), StandardCharsets.UTF_8);
        mTenants = mGson.fromJson(data, JsonObject.class).getAsJsonArray("tenants");
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
    }

    /**
     * Starts one on stubs/data; port 0 takes a free one.
     */
    public static VsmServer start(int port) throws IOException {
        VsmServer server = new VsmServer(new File("stubs/data"), port);
        server.mServer.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * The API version that /vsm/release reports: over 2, the app asks for a forced update; under
     * 2, there is no /vsm/release.
     */
    public void setApiVersion(int apiVersion) {
        mApiVersion = apiVersion;
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        VsmServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            server.setApiVersion(Integer.parseInt(args[1]));
        }
        System.out.println("VSM stand-in at " + server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.startsWith("/vsm/ca/") && method.equals("GET")) {
                File pem = new File(mDataDir, "certs/" + new File(path).getName() + ".pem");
                send(exchange, pem.isFile() ? 200 : 404, pem.isFile() ? Files.readAllBytes(pem.toPath()) : new byte[0]);
                return;
            }
            JsonObject reply;
            switch (method + " " + path) {
                case "GET /vsm/release":
                    if (mApiVersion < 2) {
                        // A server of the first API version has no release endpoint.
                        send(exchange, 404, new byte[0]);
                        return;
                    }
                    reply = result(mGson.toJsonTree(Map.of("apiVersion", mApiVersion, "systemVersion", 1)));
                    break;
                case "GET /vsm/download":
                    reply = result(mGson.toJsonTree(Map.of("url", baseUrl() + "/vsm/app.apk")));
                    break;
                case "POST /vsm/login":
                case "POST /vsm/mobile/login":
                    reply = login(form(body));
                    break;
                case "PUT /vsm/mobile/password":
                    reply = password(exchange.getRequestHeaders().getFirst("accessToken"), mGson.fromJson(body, JsonObject.class));
                    break;
                case "GET /vsm/mobile/vpns":
                    reply = vpns(exchange.getRequestHeaders().getFirst("accessToken"));
                    break;
                default:
                    send(exchange, 404, new byte[0]);
                    return;
            }
            send(exchange, 200, mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject login(Map<String, String> form) {
        String username = form.getOrDefault("username", "");
        int at = username.lastIndexOf('@');
        JsonObject tenant = at < 0 ? null : find(mTenants, "name", username.substring(at + 1));
        if (tenant == null) {
            return code(200102);
        }
        JsonObject user = find(tenant.getAsJsonArray("users"), "name", username.substring(0, at));
        String password = new String(Base64.getDecoder().decode(form.getOrDefault("password", "")), StandardCharsets.UTF_8);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return code(200101);
        }
        if (user.get("disabled").getAsBoolean()) {
            return code(200104);
        }
        String token = UUID.randomUUID().toString();
        mSessions.put(token, new JsonObject[]{tenant, user});
        Map<String, Object> userData = Map.of("userId", user.get("id").getAsString(),
                "username", user.get("name").getAsString(), "tenantId", tenant.get("id").getAsString());
        return result(mGson.toJsonTree(Map.of("token", token, "userData", userData)));
    }

    private synchronized JsonObject password(String token, JsonObject request) {
        JsonObject[] session = token == null ? null : mSessions.get(token);
        if (session == null) {
            return code(10001);
        }
        JsonObject user = session[1];
        String newPassword = request.get("newPassword").getAsString();
        if (!user.get("password").getAsString().equals(request.get("oldPassword").getAsString())) {
            return code(200204);
        }
        if (user.get("password").getAsString().equals(newPassword)) {
            return code(200205);
        }
        user.addProperty("password", newPassword);
        return result(mGson.toJsonTree("ok"));
    }

    private JsonObject vpns(String token) throws Exception {
        JsonObject[] session = token == null ? null : mSessions.get(token);
        if (session == null) {
            return code(10001);
        }
        JsonArray devices = new JsonArray();
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        for (JsonElement element : session[0].getAsJsonArray("devices")) {
            JsonObject device = element.getAsJsonObject().deepCopy();
            String serial = device.get("dev_ser_num").getAsString();
            byte[] pem = Files.readAllBytes(new File(mDataDir, "certs/" + serial + ".pem").toPath());
            X509Certificate ca = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(pem));
            device.addProperty("ca_url", baseUrl() + "/vsm/ca/" + serial);
            device.addProperty("ca_turnover_time", ca.getNotBefore().getTime());
            devices.add(device);
        }
        return result(devices);
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static JsonObject code(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        return reply;
    }

    private static JsonObject result(JsonElement result) {
        JsonObject reply = code(10000);
        reply.add("result", result);
        return reply;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == 200 && body.length > 0 && body[0] == '{'
                ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
