// Stands in for the SPS playout and entitlement servers: a small HTTP server on loopback.
package standin.sps;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.sps.network.header.SpsHeaderSignatureParamsBuilder;
import com.sky.sps.network.header.SpsHeaderUtils;
import com.sky.sps.security.HMAC;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the SPS client's requests from what they hold: a login turns the web token into a user
 * token; playouts are made for the asked content, in the first format the device plays, with
 * stream URLs under the stream origin (setting "sps.stream.origin", else this server), a licence
 * token and a heartbeat session; heartbeats, bookmarks, recently watched items, registered
 * devices and download transactions are kept per user. Requests must carry a valid signature and
 * answers are signed the same way (HMAC stand-in settings). The address is loopback; the port is
 * the setting "sps.server.port" (0: any free port).
 */
public class LocalSpsServer {

    private static final Pattern CLIENT = Pattern.compile("client=\"([^\"]*)\"");

    private final HttpServer server;
    private final Map<String, String> usersByOttToken = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> bookmarks = new HashMap<>();
    private final Map<String, List<JsonObject>> viewings = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> transactions = new HashMap<>();
    private final Map<String, List<String>> devices = new HashMap<>();
    private final Map<String, JsonObject> parentalControl = new HashMap<>();
    private final AtomicInteger requestCount = new AtomicInteger();

    private static class Session {
        final String user;
        final String contentId;
        long streamPosition;
        int beats;

        Session(String user, String contentId) {
            this.user = user;
            this.contentId = contentId;
        }
    }

    public LocalSpsServer() throws IOException {
        int port = Integer.parseInt(System.getProperty("sps.server.port", "0"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/cdn1/", this::stream);
        server.createContext("/cdn2/", this::stream);
        server.start();
    }

    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Heartbeats the server has taken for a session of this content.
     */
    public synchronized int heartbeatCount(String contentId) {
        int count = 0;
        for (Session session : sessions.values()) {
            if (session.contentId.equals(contentId)) {
                count += session.beats;
            }
        }
        return count;
    }

    /**
     * Sets a user's parental control, as the account service would: the rating level and the
     * PIN, kept as its SHA-256 hash in Base64.
     */
    public synchronized void setParentalControl(String webToken, String rating, String pinHash) {
        JsonObject settings = new JsonObject();
        settings.addProperty("rating", rating);
        settings.addProperty("hashedPin", pinHash);
        settings.addProperty("lastModifiedDate", String.valueOf(System.currentTimeMillis()));
        parentalControl.put(webToken, settings);
    }

    /**
     * The stream origin's content (the CDNs check no signature): a playlist of the asked stream with no
     * segments.
     */
    private void stream(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = (path.endsWith(".mpd") ? "<MPD type=\"static\"><!-- " + path + " --></MPD>\n"
                : "#EXTM3U\n# " + path + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        requestCount.incrementAndGet();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Answer answer;
        try {
            synchronized (this) {
                answer = answer(exchange, body);
            }
        } catch (RuntimeException e) {
            answer = error(400, "OVP_00400", String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        for (Map.Entry<String, String> header : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set(SpsHeaderUtils.SIGNATURE_HEADER,
                sign(exchange, answer, clientOf(exchange)));
        exchange.sendResponseHeaders(answer.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Answer {
        final int code;
        final String body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private Answer answer(HttpExchange exchange, String body) {
        if (!signatureValid(exchange, body)) {
            return error(401, "OVP_00003", "Invalid signature");
        }
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getQuery());
        if (method.equals("POST") && path.equals("/auth/tokens")) {
            return login(JsonParser.parseString(body).getAsJsonObject());
        }
        String user = usersByOttToken.get(header(exchange, "x-skyott-usertoken"));
        if (user == null) {
            return error(403, "OVP_00006", "User token missing or expired");
        }
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        boolean stopStream = String.valueOf(header(exchange, "Content-Type")).contains("stopstream");
        if (method.equals("DELETE") && path.equals("/auth/tokens")) {
            usersByOttToken.values().removeIf(user::equals);
            return ok(new JsonObject());
        } else if (path.equals("/auth/users/me")) {
            return ok(userDetails(exchange));
        } else if (path.equals("/auth/users/me/parental-control")) {
            JsonObject settings = parentalControl.get(user);
            return settings == null ? error(404, "OVP_00018", "No parental control set") : ok(settings);
        } else if (method.equals("POST") && path.startsWith("/video/playouts/")) {
            return ok(playout(user, path.substring("/video/playouts/".length()), request));
        } else if (method.equals("PUT") && path.startsWith("/heartbeat/")) {
            return heartbeat(user, path.substring("/heartbeat/".length()), request, stopStream);
        } else if (path.startsWith("/bookmarking/bookmarks")) {
            return bookmarks(user, method, path, query, request);
        } else if (path.equals("/recently-viewed/recently-viewed-content")) {
            return recentlyWatched(user, query);
        } else if (method.equals("POST") && path.equals("/dcm/devices")) {
            String deviceId = UUID.randomUUID().toString();
            devices.computeIfAbsent(user, k -> new ArrayList<>()).add(deviceId);
            JsonObject answer = new JsonObject();
            answer.addProperty("deviceId", deviceId);
            return ok(answer);
        } else if (path.startsWith("/download/")) {
            return downloads(user, method, path, query, request);
        }
        return error(404, "OVP_00404", "No such resource " + method + " " + path);
    }

    private Answer login(JsonObject request) {
        JsonObject auth = request.getAsJsonObject("auth");
        String webToken = auth.has("authToken") ? auth.get("authToken").getAsString() : "";
        if (webToken.isEmpty()) {
            return error(401, "OVP_00001", "Missing web token");
        }
        String ottToken = UUID.randomUUID().toString();
        usersByOttToken.put(ottToken, webToken);
        JsonObject answer = new JsonObject();
        answer.addProperty("userToken", ottToken);
        return ok(answer);
    }

    private JsonObject userDetails(HttpExchange exchange) {
        JsonObject answer = new JsonObject();
        String territory = header(exchange, "x-skyott-territory");
        answer.addProperty("providerTerritory", territory);
        answer.addProperty("homeTerritory", territory);
        answer.addProperty("currentLocationTerritory",
                header(exchange, "x-skyott-country") != null ? header(exchange, "x-skyott-country") : territory);
        answer.add("entitlements", new JsonArray());
        return answer;
    }

    private JsonObject playout(String user, String kind, JsonObject request) {
        String contentId = firstOf(request, "contentId", "serviceKey", "providerVariantId");
        if (contentId == null) {
            throw new IllegalArgumentException("No content asked for");
        }
        JsonObject device = request.getAsJsonObject("device");
        JsonObject format = device.getAsJsonArray("capabilities").get(0).getAsJsonObject();
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, new Session(user, contentId));

        JsonObject answer = new JsonObject();
        answer.addProperty(kind.equals("live") ? "serviceKey" : "contentId", contentId);
        answer.add("asset", asset(kind, contentId, format));
        answer.add("protection", protection(user, contentId, format.get("protection").getAsString()));
        JsonObject heartbeat = new JsonObject();
        heartbeat.addProperty("url", getUrl() + "/heartbeat/" + sessionId);
        heartbeat.addProperty("frequency", 60);
        heartbeat.addProperty("allowedMissed", 3);
        JsonObject events = new JsonObject();
        events.add("heartbeat", heartbeat);
        answer.add("events", events);
        JsonObject bookmark = bookmarks.getOrDefault(user, new HashMap<>()).get(contentId);
        if (bookmark != null) {
            answer.add("bookmark", bookmark);
        }
        JsonObject client = request.getAsJsonObject("client");
        if (client != null && client.has("thirdParties")) {
            answer.add("thirdParties", thirdParties(user, contentId, client.getAsJsonArray("thirdParties")));
        }
        addViewing(user, contentId);
        return answer;
    }

    private JsonObject asset(String kind, String contentId, JsonObject format) {
        String origin = System.getProperty("sps.stream.origin", getUrl());
        boolean dash = "DASH".equals(format.get("transport").getAsString());
        JsonArray endpoints = new JsonArray();
        for (int priority = 1; priority <= 2; priority++) {
            JsonObject endpoint = new JsonObject();
            String cdn = "cdn" + priority;
            String streamUrl = origin + "/" + cdn + "/" + kind + "/" + contentId + (dash ? "/manifest.mpd" : "/master.m3u8");
            endpoint.addProperty("streamUrl", streamUrl);
            endpoint.addProperty("adsUrl", streamUrl + "?ads=1");
            endpoint.addProperty("cdn", cdn);
            endpoint.addProperty("priority", priority);
            endpoints.add(endpoint);
        }
        JsonObject asset = new JsonObject();
        asset.add("endpoints", endpoints);
        asset.add("format", format);
        return asset;
    }

    private JsonObject protection(String user, String contentId, String type) {
        JsonObject protection = new JsonObject();
        protection.addProperty("type", type);
        protection.addProperty("assetId", contentId);
        protection.addProperty("userId", user);
        protection.addProperty("licenceToken", HMAC.sign(HMAC.key(false), user + ":" + contentId));
        protection.addProperty("licenceAcquisitionUrl", getUrl() + "/licence/" + type.toLowerCase());
        return protection;
    }

    private JsonObject thirdParties(String user, String contentId, JsonArray names) {
        JsonObject parties = new JsonObject();
        for (JsonElement name : names) {
            JsonObject party = new JsonObject();
            switch (name.getAsString()) {
                case "COMSCORE":
                    party.addProperty("userId", user);
                    party.addProperty("contentId", contentId);
                    break;
                case "FREEWHEEL":
                    party.addProperty("contentId", contentId);
                    break;
                case "VELNODEX":
                    party.addProperty("streamId", contentId);
                    break;
                default:
                    party.addProperty("userId", user);
            }
            parties.add(name.getAsString(), party);
        }
        return parties;
    }

    private Answer heartbeat(String user, String sessionId, JsonObject request, boolean stop) {
        Session session = sessions.get(sessionId);
        if (session == null || !session.user.equals(user)) {
            return error(404, "OVP_00306", "No such stream session");
        }
        if (request.has("streamPosition") && !request.get("streamPosition").isJsonNull()) {
            session.streamPosition = request.get("streamPosition").getAsLong();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("streamPosition", session.streamPosition);
        if (stop) {
            sessions.remove(sessionId);
        } else {
            session.beats++;
        }
        return ok(answer);
    }

    private Answer bookmarks(String user, String method, String path, Map<String, String> query, JsonObject request) {
        Map<String, JsonObject> own = bookmarks.computeIfAbsent(user, k -> new LinkedHashMap<>());
        if (path.equals("/bookmarking/bookmarks")) {
            List<JsonObject> all = new ArrayList<>(own.values());
            long since = query.containsKey("since") ? Long.parseLong(query.get("since")) : Long.MIN_VALUE;
            all.removeIf(b -> b.get("written").getAsLong() < since);
            int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
            int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : all.size();
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
                page.add(all.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", all.size());
            JsonObject pagination = new JsonObject();
            pagination.addProperty("offset", offset);
            pagination.addProperty("limit", limit);
            answer.add("pagination", pagination);
            answer.add("bookmarks", page);
            answer.addProperty("lastWritten", lastWritten(own.values()));
            return ok(answer);
        }
        String contentId = path.substring("/bookmarking/bookmarks/".length());
        if (method.equals("PUT")) {
            JsonObject bookmark = new JsonObject();
            bookmark.addProperty("contentId", contentId);
            bookmark.add("streamPosition", request.get("streamPosition"));
            bookmark.add("timestamp", request.get("timestamp"));
            bookmark.add("metadata", request.get("metadata"));
            bookmark.addProperty("written", System.currentTimeMillis());
            own.put(contentId, bookmark);
            return ok(bookmark);
        }
        JsonObject bookmark = own.get(contentId);
        return bookmark == null ? error(404, "OVP_00501", "No bookmark for " + contentId) : ok(bookmark);
    }

    private void addViewing(String user, String contentId) {
        List<JsonObject> own = viewings.computeIfAbsent(user, k -> new ArrayList<>());
        own.removeIf(v -> v.get("contentId").getAsString().equals(contentId));
        JsonObject viewing = new JsonObject();
        viewing.addProperty("contentId", contentId);
        viewing.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        viewing.addProperty("written", System.currentTimeMillis());
        own.add(0, viewing);
    }

    private Answer recentlyWatched(String user, Map<String, String> query) {
        List<JsonObject> own = viewings.getOrDefault(user, new ArrayList<>());
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : own.size();
        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(limit, own.size()); i++) {
            items.add(own.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("viewings", items);
        answer.addProperty("count", own.size());
        answer.addProperty("lastWritten", lastWritten(own));
        return ok(answer);
    }

    private Answer downloads(String user, String method, String path, Map<String, String> query, JsonObject request) {
        Map<String, JsonObject> own = transactions.computeIfAbsent(user, k -> new LinkedHashMap<>());
        if (path.startsWith("/download/initialisation-token/")) {
            return ok(protection(user, "initialisation", path.substring("/download/initialisation-token/".length())));
        }
        if (path.equals("/download/transactions")) {
            if (method.equals("POST")) {
                JsonObject answer = playout(user, "download", request);
                String transactionId = UUID.randomUUID().toString();
                answer.addProperty("transactionId", transactionId);
                own.put(transactionId, transaction(transactionId, answer.get("contentId").getAsString(), "INITIATED"));
                return ok(answer);
            } else if (method.equals("PUT")) {
                JsonArray confirmed = new JsonArray();
                for (JsonElement item : request.getAsJsonArray("transactions")) {
                    JsonObject update = item.getAsJsonObject();
                    JsonObject transaction = own.get(update.get("transactionId").getAsString());
                    if (transaction != null) {
                        transaction.add("status", update.get("status"));
                        confirmed.add(update.get("transactionId"));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("confirmedTransactions", confirmed);
                return ok(answer);
            }
            JsonArray list = new JsonArray();
            for (JsonObject transaction : own.values()) {
                if (!query.containsKey("status") || query.get("status").equals(transaction.get("status").getAsString())) {
                    list.add(transaction);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("transactions", list);
            return ok(answer);
        }
        String transactionId = path.substring("/download/transactions/".length());
        JsonObject transaction = own.get(transactionId);
        if (transaction == null) {
            return error(404, "OVP_00701", "No such download transaction");
        }
        transaction.addProperty("status", method.equals("DELETE") ? "DELETED" : request.get("status").getAsString());
        return ok(transaction);
    }

    private static JsonObject transaction(String transactionId, String contentId, String status) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transactionId", transactionId);
        transaction.addProperty("contentId", contentId);
        transaction.addProperty("status", status);
        return transaction;
    }

    private static long lastWritten(Iterable<JsonObject> items) {
        long last = 0;
        for (JsonObject item : items) {
            last = Math.max(last, item.get("written").getAsLong());
        }
        return last;
    }

    private boolean signatureValid(HttpExchange exchange, String body) {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey(), header.getValue().get(0));
        }
        String client = clientOf(exchange);
        if (client == null) {
            return false;
        }
        String signature = headers.get("X-sky-signature");
        Matcher timestamp = Pattern.compile("timestamp=\"([^\"]*)\"").matcher(signature);
        if (!timestamp.find()) {
            return false;
        }
        String expected = HMAC.sign(HMAC.key(false), SpsHeaderUtils.stringToSign(headers,
                new SpsHeaderSignatureParamsBuilder(client, "1.0", exchange.getRequestMethod(), uri(exchange), body).build(),
                timestamp.group(1)));
        return signature.contains("signature=\"" + expected + "\"");
    }

    private String sign(HttpExchange exchange, Answer answer, String client) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String data = SpsHeaderUtils.stringToSign(answer.headers,
                new SpsHeaderSignatureParamsBuilder(client, "1.0", exchange.getRequestMethod(), uri(exchange), answer.body)
                        .withResponseHttpCode(answer.code).build(),
                timestamp);
        return "SkyOTT client=\"" + client + "\",signature=\"" + HMAC.sign(HMAC.key(false), data)
                + "\",timestamp=\"" + timestamp + "\",version=\"1.0\"";
    }

    private static String clientOf(HttpExchange exchange) {
        String signature = header(exchange, "x-sky-signature");
        if (signature == null) {
            return null;
        }
        Matcher matcher = CLIENT.matcher(signature);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String uri(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        return exchange.getRequestURI().getPath() + (query != null && !query.isEmpty() ? "?" + query : "");
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private static Map<String, String> query(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return values;
    }

    private static String firstOf(JsonObject object, String... names) {
        for (String name : names) {
            if (object.has(name) && !object.get(name).isJsonNull()) {
                return object.get(name).getAsString();
            }
        }
        return null;
    }

    private static Answer ok(JsonObject body) {
        return new Answer(200, body.toString());
    }

    private static Answer error(int code, String errorCode, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", errorCode);
        body.addProperty("description", description);
        return new Answer(code, body.toString());
    }
}
