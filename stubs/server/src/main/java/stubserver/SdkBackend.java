package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's backend: auth codes bound to a PKCE challenge, their exchange for a token, the SDK
 * config, watch-duration and ad reports, and the SDK's home and store pages. Answers
 * {"code": 200, "message", "result": {...}}; a refusal carries another code.
 */
public class SdkBackend {
    /** Signs tokens; one key for the process, so a server started again still knows its tokens. */
    private static final byte[] TOKEN_KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private static final long TOKEN_LIFE_SECONDS = 30L * 24 * 3600;

    /** auth code → the code challenge it was issued for */
    private final Map<String, String> challenges = new ConcurrentHashMap<>();
    /** app id/third user id → SDK user id */
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final AtomicLong nextUserId = new AtomicLong(10001);
    /** SDK user id → milliseconds watched */
    public final Map<String, Long> watched = new ConcurrentHashMap<>();
    /** SDK user id → ad points reported */
    public final Map<String, Long> points = new ConcurrentHashMap<>();
    /** The home page's path in the SDK config; empty: the config gives no home URL. */
    public volatile String homePath = "/h5/home";
    /** How many watch reports to refuse (503) before accepting them again. */
    public final AtomicInteger refuseReports = new AtomicInteger();

    void register(HttpServer http) {
        http.createContext("/api/sdk/auth-code", this::authCode);
        http.createContext("/api/user/sync", this::sync);
        http.createContext("/api/user/sdk-config", this::config);
        http.createContext("/api/user/watch-duration/report", this::watchDuration);
        http.createContext("/api/user/report-points", this::reportPoints);
        http.createContext("/h5/", ex -> Http.send(ex, 200, "text/html; charset=utf-8",
                "<html><body><h1>" + ex.getRequestURI().getPath().substring(4) + "</h1>" + PAGE_SCRIPT + "</body></html>"));
    }

    /** The pages' use of the SDK page's JavaScript interface (XJBenefitsFragment): user, ad, a switch. */
    private static final String PAGE_SCRIPT = "<p id=user></p><p id=ad></p>"
            + "<button onclick=\"WelteTor.loadAd(1000)\">ad</button>"
            + "<button onclick=\"WelteTor.switchView('video')\">video</button>"
            + "<script>function onUserInfo(u){user.textContent=u.nickname}"
            + "function onAdReward(id,ecpm){ad.textContent='reward '+ecpm}"
            + "function onAdClose(){ad.textContent+=', closed'}"
            + "if(window.WelteTor)WelteTor.getUserInfo()</script>";

    /** Issues a one-time auth code for the given S256 code challenge (the app's backend asks). */
    public String issueAuthCode(String codeChallenge) {
        String code = UUID.randomUUID().toString();
        challenges.put(code, codeChallenge);
        return code;
    }

    private void authCode(HttpExchange ex) throws IOException {
        String challenge = Http.params(ex).get("code_challenge");
        if (challenge == null || challenge.isEmpty()) {
            Http.answer(ex, 400, "code_challenge missing", null);
        } else {
            Http.answer(ex, 200, "ok", Map.of("code", issueAuthCode(challenge)));
        }
    }

    private void sync(HttpExchange ex) throws IOException {
        JsonObject body = json(read(ex));
        String code = text(body, "auth_code");
        String challenge = code == null ? null : challenges.get(code);
        String verifier = text(body, "code_verifier");
        if (challenge == null || verifier == null || !challenge.equals(s256(verifier))) {
            answer(ex, 403, "auth code not issued for this code_verifier", null);
            return;
        }
        challenges.remove(code);
        String userId = userIds.computeIfAbsent(text(body, "app_id") + "/" + text(body, "third_user_id"),
                key -> String.valueOf(nextUserId.getAndIncrement()));
        String expireAt = String.valueOf(System.currentTimeMillis() / 1000 + TOKEN_LIFE_SECONDS);
        JsonObject result = new JsonObject();
        result.addProperty("sdk_user_id", userId);
        result.addProperty("token", userId + "." + expireAt + "." + hmac(TOKEN_KEY, userId + "." + expireAt));
        result.addProperty("expire_at", expireAt);
        answer(ex, 200, "ok", result);
    }

    private void config(HttpExchange ex) throws IOException {
        JsonObject body = json(read(ex));
        String appId = text(body, "app_id");
        if (appId == null || appId.isEmpty()) {
            answer(ex, 400, "app_id missing", null);
            return;
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        JsonObject result = new JsonObject();
        // No newer core to download: the client's own version.
        result.addProperty("core_version", text(body, "core_version"));
        result.addProperty("core_md5", "");
        result.addProperty("core_download_url", "");
        result.addProperty("home_url", homePath.isEmpty() ? "" : base + homePath);
        result.addProperty("store_manager_url", base + "/h5/store");
        JsonArray ext = new JsonArray();
        for (String key : new String[]{"xianwan", "shanyou"}) {
            JsonObject item = new JsonObject();
            item.addProperty("key", key);
            item.addProperty("id", key + "-" + appId);
            item.addProperty("secret", hmac(TOKEN_KEY, key + "/" + appId).substring(0, 32));
            ext.add(item);
        }
        result.add("ext_config", ext);
        answer(ex, 200, "ok", result);
    }

    private void watchDuration(HttpExchange ex) throws IOException {
        String text = read(ex);
        JsonObject body = json(text);
        String userId = user(ex);
        String appId = ex.getRequestHeaders().getFirst("X-App-Id");
        String actionId = text(body, "action_id");
        Long duration = number(body, "duration");
        if (refuseReports.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            answer(ex, 503, "busy", null);
        } else if (userId == null) {
            answer(ex, 401, "not logged in", null);
        } else if (appId == null || actionId == null
                || !hmac(appId.getBytes(StandardCharsets.UTF_8), actionId + text).equals(ex.getRequestHeaders().getFirst("X-Signature"))) {
            answer(ex, 403, "bad X-Signature", null);
        } else if (duration == null) {
            answer(ex, 400, "duration missing", null);
        } else {
            watched.merge(userId, duration, Long::sum);
            answer(ex, 200, "ok", new JsonObject());
        }
    }

    private void reportPoints(HttpExchange ex) throws IOException {
        JsonObject body = json(read(ex));
        String userId = user(ex);
        Long value = number(body, "value");
        if (userId == null) {
            answer(ex, 401, "not logged in", null);
        } else if (value == null) {
            answer(ex, 400, "value missing", null);
        } else {
            points.merge(userId, value, Long::sum);
            answer(ex, 200, "ok", new JsonObject());
        }
    }

    /** The SDK user id of a valid, unexpired bearer token, else null. */
    private static String user(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String[] parts = auth == null ? new String[0] : auth.replaceFirst("^Bearer ", "").split("\\.");
        if (parts.length != 3 || !hmac(TOKEN_KEY, parts[0] + "." + parts[1]).equals(parts[2])
                || Long.parseLong(parts[1]) < System.currentTimeMillis() / 1000) {
            return null;
        }
        return parts[0];
    }

    private static String read(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JsonObject json(String text) {
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Long number(JsonObject body, String key) {
        try {
            return body.get(key).getAsLong();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void answer(HttpExchange ex, int code, String message, JsonObject result) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("result", result);
        Http.send(ex, 200, "application/json; charset=utf-8", body.toString());
    }

    private static String s256(String verifier) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmac(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return String.format("%064x", new BigInteger(1, mac.doFinal(text.getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
