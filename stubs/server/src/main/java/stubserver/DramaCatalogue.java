package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The drama catalogue (dramas.json: id, title, total, type, desc, cover path, episodes with
 * group_id and seconds), for the app backend and for the drama stand-in at GET /api/drama/list.
 */
public final class DramaCatalogue {
    public static final JsonArray DRAMAS = JsonParser.parseReader(new InputStreamReader(
            DramaCatalogue.class.getResourceAsStream("/dramas.json"), StandardCharsets.UTF_8)).getAsJsonArray();

    static void register(HttpServer http) {
        http.createContext("/api/drama/list", ex -> Http.answer(ex, 200, "ok", DRAMAS));
    }
}
