package com.star.union.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the account server (the maker's backend, not reachable here): an in-memory HTTP
 * server on loopback, started by the example and the tests on a free port. It takes form POSTs and
 * replies {"code":20000,"message":"ok","data":...}; a failure has another code and a message. It
 * keeps accounts with their bound identities, e-mail codes (printed on the console, as a mail would
 * bring them), surveys (added by addSurvey, as the operator creates them), verified orders, and what
 * the SDK reports to it (share params, Flexion orders, tracked events and uploaded logs).
 */
public class AccountServer {
    public static final int OK = 20000;
    public static final int TYPE_GUEST = 1;
    public static final int TYPE_EMAIL = 4;

    private final HttpServer server;
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> emailCodes = new HashMap<>();
    private final Map<String, String> authTokens = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, JsonObject> surveys = new HashMap<>();
    private final Set<String> verifiedPurchases = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1001;

    private static class Account {
        long id;
        String token = UUID.randomUUID().toString();
        String email = "";
        String password;
        Map<Integer, String> binds = new LinkedHashMap<>();
    }

    private static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Handler {
        JsonElement handle(Map<String, String> form) throws Failure;
    }

    public AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/sdk/init", f -> {
            if (Long.parseLong(f.getOrDefault("game_id", "0")) <= 0 || Long.parseLong(f.getOrDefault("channel_id", "0")) <= 0) {
                throw new Failure(40000, "unknown game or channel");
            }
            return new JsonObject();
        });
        route("/account/guest", f -> {
            String device = need(f, "device_id");
            if (!"1".equals(f.get("new"))) {
                for (Account a : accounts.values()) {
                    if (device.equals(a.binds.get(TYPE_GUEST))) {
                        return json(a, false);
                    }
                }
            }
            return json(create(TYPE_GUEST, device), true);
        });
        route("/account/email_login", f -> {
            for (Account a : accounts.values()) {
                if (a.email.equals(need(f, "email")) && need(f, "password").equals(a.password)) {
                    return json(a, false);
                }
            }
            throw new Failure(40001, "wrong e-mail or password");
        });
        route("/account/third", this::third);
        route("/account/info", f -> json(byId(need(f, "account_id")), false));
        route("/account/delete", f -> {
            accounts.remove(byToken(f).id);
            return new JsonObject();
        });
        route("/account/password", f -> {
            Account a = byEmail(emailOf(need(f, "auth_token")));
            if (a == null) {
                throw new Failure(40009, "e-mail not bound");
            }
            a.password = need(f, "password");
            return new JsonObject();
        });
        route("/email/code", f -> {
            String code = String.format("%06d", random.nextInt(1000000));
            emailCodes.put(need(f, "email"), code);
            System.out.println("[account server] mail to " + f.get("email") + ": your code is " + code);
            return new JsonObject();
        });
        route("/email/verify", f -> {
            checkCode(need(f, "email"), f.get("code"));
            String token = UUID.randomUUID().toString();
            authTokens.put(token, f.get("email"));
            return new JsonPrimitive(token);
        });
        route("/email/bind", f -> {
            Account a = byId(need(f, "account_id"));
            String email = need(f, "email");
            checkCode(email, f.get("code"));
            if (byEmail(email) != null) {
                throw new Failure(40004, "e-mail already bound");
            }
            a.email = email;
            a.password = need(f, "password");
            a.binds.put(TYPE_EMAIL, email);
            return json(a, false);
        });
        route("/email/unbind", f -> {
            Account a = byId(need(f, "account_id"));
            if (a.email.isEmpty()) {
                throw new Failure(40005, "no e-mail bound");
            }
            checkCode(a.email, f.get("code"));
            a.email = "";
            a.password = null;
            a.binds.remove(TYPE_EMAIL);
            return json(a, false);
        });
        route("/email/is_bind", f -> status(byEmail(need(f, "email")) != null));
        route("/email/bind_status", f -> status(byEmail(emailOf(need(f, "auth_token"))) != null));
        route("/question/info", f -> {
            JsonObject survey = surveys.get(need(f, "id"));
            if (survey == null) {
                throw new Failure(40010, "no such survey");
            }
            return survey;
        });
        route("/order/verify", f -> {
            String purchaseToken = need(f, "purchase_token");
            if (verifiedPurchases.contains(purchaseToken)) {
                throw new Failure(40008, "purchase already verified");
            }
            byToken(f);
            JsonObject order = new JsonObject();
            order.addProperty("order_id", need(f, "order_id"));
            order.addProperty("product_id", need(f, "product_id"));
            order.addProperty("price", f.get("price"));
            order.addProperty("curry_code", f.get("currency"));
            order.addProperty("sand_box", false);
            order.addProperty("trans_date", String.valueOf(System.currentTimeMillis()));
            verifiedPurchases.add(purchaseToken);
            return order;
        });
        route("/order/flexion", f -> new JsonObject());
        route("/share/params", f -> new JsonObject());
        route("/dot", f -> new JsonObject());
    }

    public AccountServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to hand to requestABServer. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Creates a survey, as the backend's operator does; /question/info answers it by its id. */
    public synchronized void addSurvey(String id, String title, String link) {
        JsonObject survey = new JsonObject();
        survey.addProperty("uuid", id);
        survey.addProperty("title", title);
        survey.addProperty("link", link);
        surveys.put(id, survey);
    }

    /** The last code mailed to this address, as the player would read it in the mail. */
    public synchronized String mailedCode(String email) {
        return emailCodes.get(email);
    }

    /** The forms posted to a path so far, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        return received.computeIfAbsent(path, p -> new ArrayList<>());
    }

    private JsonElement third(Map<String, String> f) throws Failure {
        int type = Integer.parseInt(need(f, "identity_type"));
        String identity = need(f, "identity_token");
        Account owner = null;
        for (Account a : accounts.values()) {
            if (identity.equals(a.binds.get(type))) {
                owner = a;
            }
        }
        switch (need(f, "action")) {
            case "login":
                return owner != null ? json(owner, false) : json(create(type, identity), true);
            case "verify":
                if (owner == null) {
                    throw new Failure(40006, "no account for this identity");
                }
                return json(owner, false);
            case "bind": {
                Account a = byToken(f);
                if (owner != null || a.binds.containsKey(type)) {
                    throw new Failure(40004, "identity already bound");
                }
                a.binds.put(type, identity);
                return json(a, false);
            }
            case "unbind": {
                Account a = byToken(f);
                if (a.binds.remove(type) == null) {
                    throw new Failure(40005, "identity not bound");
                }
                return json(a, false);
            }
            default:
                throw new Failure(40000, "unknown action");
        }
    }

    private Account create(int type, String identity) {
        Account a = new Account();
        a.id = nextId++;
        a.binds.put(type, identity);
        accounts.put(a.id, a);
        return a;
    }

    private Account byId(String id) throws Failure {
        Account a = accounts.get(Long.parseLong(id));
        if (a == null) {
            throw new Failure(40003, "no such account");
        }
        return a;
    }

    private Account byToken(Map<String, String> f) throws Failure {
        for (Account a : accounts.values()) {
            if (a.token.equals(f.get("token"))) {
                return a;
            }
        }
        throw new Failure(40003, "not logged in");
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email.equals(email)) {
                return a;
            }
        }
        return null;
    }

    private String emailOf(String authToken) throws Failure {
        String email = authTokens.get(authToken);
        if (email == null) {
            throw new Failure(40007, "unknown token");
        }
        return email;
    }

    private void checkCode(String email, String code) throws Failure {
        if (code == null || !code.equals(emailCodes.get(email))) {
            throw new Failure(40002, "wrong code");
        }
    }

    private static String need(Map<String, String> f, String key) throws Failure {
        String value = f.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(40000, key + " is missing");
        }
        return value;
    }

    private static JsonObject status(boolean bound) {
        JsonObject data = new JsonObject();
        data.addProperty("status", bound ? 1 : 0);
        return data;
    }

    private static JsonObject json(Account a, boolean isNew) {
        JsonObject data = new JsonObject();
        data.addProperty("account_id", a.id);
        data.addProperty("is_new_account", isNew);
        data.addProperty("token", a.token);
        data.addProperty("email", a.email);
        JsonArray binds = new JsonArray();
        for (Map.Entry<Integer, String> e : a.binds.entrySet()) {
            JsonObject bind = new JsonObject();
            bind.addProperty("identity_type", e.getKey());
            bind.addProperty("identity_id", e.getValue());
            binds.add(bind);
        }
        data.add("bind_infos", binds);
        return data;
    }

    private void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            JsonObject reply = new JsonObject();
            synchronized (this) {
                Map<String, String> form = parse(exchange);
                received(path).add(form);
                try {
                    JsonElement data = handler.handle(form);
                    reply.addProperty("code", OK);
                    reply.addProperty("message", "ok");
                    reply.add("data", data);
                } catch (Failure failure) {
                    reply.addProperty("code", failure.code);
                    reply.addProperty("message", failure.getMessage());
                } catch (RuntimeException e) {
                    reply.addProperty("code", 40000);
                    reply.addProperty("message", String.valueOf(e.getMessage()));
                }
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static Map<String, String> parse(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return Collections.unmodifiableMap(form);
    }
}
