package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend server, which can't be had here. It serves the APIInterface
 * paths over HTTP on 127.0.0.1 (a free port) with data held in memory, seeded from
 * stubs/backend/data/backend-seed.json. This core holds the server, the JSON replies, the
 * tokens (issued at login, checked on each call, 401 for a bad one), the credential check with
 * the app's CredentialEncoder rules and the native-lib stand-in's cipher values, and the seed.
 * The paths themselves live in one routes class per area of the app: each registers its own,
 * so an area is added by writing its class and registering it in start().
 */
public class BackendServer {

    /** The cipher values of stubs/native-lib/native-lib.c, with which the app encodes. */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY = "zn-standin-key16";
    private static final String HEX_KEY = "fdebf938e2e2b4e76433ec53e2ca7a8a";
    private static final String DECODE_KEY = "zn-standin-salt-key";

    /** One area's paths. */
    public interface Routes {
        void register(BackendServer server);
    }

    /** Answers one path. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** Thrown by user() when the call's token is missing or unknown: the answer is 401. */
    public static class Unauthorized extends Exception {
    }

    public static final Gson GSON = new Gson();

    private final HttpServer server;
    private final JsonObject seed;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();

    private BackendServer(JsonObject seed) throws IOException {
        this.seed = seed;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
    }

    /**
     * Starts a server seeded from backend-seed.json with the routes of every area.
     */
    public static BackendServer start() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            BackendServer backend = new BackendServer(new JsonParser().parse(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            for (Routes routes : new Routes[]{new LaunchRoutes(), new HomeRoutes(), new CourseRoutes(),
                    new TeamRoutes(), new ProfileRoutes(), new ListRoutes()}) {
                routes.register(backend);
            }
            backend.server.start();
            return backend;
        }
    }

    /** The address to give the app, ending in '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The data, loaded from the seed and changed in place by the routes. */
    public JsonObject seed() {
        return seed;
    }

    /**
     * Serves method and path (relative, as in APIInterface). A path ending in '*' serves every
     * path that starts with the part before it.
     */
    public void route(String method, String path, Handler handler) {
        handlers.put(method + " " + path, handler);
    }

    /** The seed's array of that name. */
    public JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    /** The first element of the seed's array whose field has the value (ignoring case), or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement element : list(list)) {
            if (matches(element.getAsJsonObject(), field, value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Every element of the seed's array whose field has the value (ignoring case), in order. */
    public List<JsonObject> findAll(String list, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list(list)) {
            if (matches(element.getAsJsonObject(), field, value)) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** Whether the element's field has the value, ignoring case (find's and findAll's rule). */
    private static boolean matches(JsonObject element, String field, String value) {
        JsonElement found = element.get(field);
        return found != null && !found.isJsonNull() && found.getAsString().equalsIgnoreCase(value);
    }

    /**
     * One page of the rows, pages counting from 1: at most pageSize of them, from
     * (page - 1) * pageSize on; a page past the end is empty, a start before the first row
     * throws (the call answers 500).
     */
    static <T> List<T> page(List<T> rows, int page, int pageSize) {
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        return rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    /** A new token for the user, good until the server stops. */
    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    /** Ends the token that the call carries: later calls with it get 401. */
    public void revokeToken(Request request) {
        tokens.remove(token(request.header("Authorization")));
    }

    /** The user whose token the call carries as "Authorization: <type> <token>". */
    public JsonObject user(Request request) throws Unauthorized {
        String auth = request.header("Authorization");
        JsonObject user = auth == null ? null : tokens.get(token(auth));
        if (user == null) {
            throw new Unauthorized();
        }
        return user;
    }

    /** The token of an Authorization header "<type> <token>". */
    private static String token(String auth) {
        return auth.substring(auth.indexOf(' ') + 1).trim();
    }

    /**
     * The seeded user of the organisation whose encoded user id and password are these, or null.
     * The password arrives as the app encodes it: the upper-case SHA-512 hex of the password, or,
     * for an on-premise organisation, the user id (login screen) or the user's salt (silent
     * login) followed by the password.
     */
    public JsonObject checkCredentials(String encodedUserId, String encodedPassword, String orgCode) {
        try {
            String userId = decode(encodedUserId);
            String password = decode(encodedPassword);
            for (JsonElement element : list("users")) {
                JsonObject user = element.getAsJsonObject();
                if (!user.get("userId").getAsString().equals(userId)
                        || !user.get("orgCode").getAsString().equalsIgnoreCase(orgCode)) {
                    continue;
                }
                String plain = user.get("password").getAsString();
                JsonObject org = find("organizations", "customerCode", orgCode);
                boolean onPremise = org != null && org.get("onPremise").getAsBoolean();
                if (password.equals(sha512Hex(plain))
                        || onPremise && (password.equals(userId + plain) || password.equals(deriveSalt(encodedUserId) + plain))) {
                    return user;
                }
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // not encoded with the app's cipher: no such user
        }
        return null;
    }

    /** Reverses the app's CredentialEncoder.encode. */
    public static String decode(String encoded) throws GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(encoded.trim())),
                StandardCharsets.UTF_8);
    }

    /** As the app's CredentialEncoder.encode, for the values the app decodes. */
    public static String encode(String plain) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        byte[] iv = new byte[HEX_KEY.length() / 2];
        for (int i = 0; i < iv.length; i++) {
            iv[i] = (byte) Integer.parseInt(HEX_KEY.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** The upper-case SHA-512 hex of the text, as the app hashes passwords. */
    public static String sha512Hex(String text) throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** As the app's CredentialEncoder.deriveSalt: the first 8 bytes of HMAC-SHA256, lower-case hex. */
    public static String deriveSalt(String userId) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(DECODE_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] digest = mac.doFinal(userId.getBytes(StandardCharsets.UTF_8));
        StringBuilder salt = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            salt.append(String.format("%02x", digest[i]));
        }
        return salt.toString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Handler handler = handlers.get(request.method + " " + request.path);
            for (Map.Entry<String, Handler> entry : handlers.entrySet()) {
                String key = entry.getKey();
                if (handler == null && key.endsWith("*")
                        && (request.method + " " + request.path).startsWith(key.substring(0, key.length() - 1))) {
                    handler = entry.getValue();
                }
            }
            reply = handler == null ? Reply.status(404) : handler.handle(request);
        } catch (Unauthorized e) {
            reply = Reply.status(401);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One call: its path without the leading '/', query and form fields, headers and body. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;
        private final Map<String, String> params = new HashMap<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            // Read as written: a path that starts with "//" would otherwise be parsed as a host.
            path = exchange.getRequestURI().getRawSchemeSpecificPart().replaceFirst("\\?.*", "").replaceFirst("^/+", "");
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /** A query or form field, or null. */
        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The JSON body read as the type. */
        public <T> T json(Class<T> type) {
            return GSON.fromJson(body, type);
        }
    }

    /** An answer: a status and a JSON body, or the bytes of another content type. */
    public static class Reply {
        final int code;
        final String body;
        byte[] bytes;
        String type = "application/json; charset=utf-8";

        private Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }

        /** 200 with the value as JSON. */
        public static Reply json(Object value) {
            return new Reply(200, GSON.toJson(value));
        }

        /** 200 with the bytes as content of the type, such as a picture. */
        public static Reply bytes(String type, byte[] bytes) {
            Reply reply = new Reply(200, null);
            reply.type = type;
            reply.bytes = bytes;
            return reply;
        }

        /** The status with no body. */
        public static Reply status(int code) {
            return new Reply(code, null);
        }
    }
}
