// Stand-in for the YouTube Data API v3 server (https://www.googleapis.com/youtube/v3/) on 127.0.0.1:
// channels, playlistItems and search answered from a JSON data file (read again on each request), with
// paging, the key check and the API's JSON errors, plus the thumbnail files that the data names.
// Data file: {"key": "...", "channels": [{"id", "forUsername", "uploads"}],
//   "playlists": {"<playlist id>": [{"id", "title", "description", "publishedAt",
//     "thumbnails": {"default" | "high" | "maxres" | ...: "<file path relative to the data file>"}}]},
//   "forbidden": {"<api key or playlist id>": "<reason answered with 403>" | null for none}}
package standin.youtube;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class YouTubeApiServer {
    private final HttpServer server;
    private final Path dataFile;
    private final List<Integer> maxResultsAsked = Collections.synchronizedList(new ArrayList<>());

    private YouTubeApiServer(Path dataFile) throws IOException {
        this.dataFile = dataFile.toAbsolutePath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static YouTubeApiServer start(Path dataFile) throws IOException {
        return new YouTubeApiServer(dataFile);
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The maxResults values asked so far, in order (requests without maxResults are not listed). */
    public List<Integer> maxResultsAsked() {
        return maxResultsAsked;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/youtube/v3/")) {
                api(exchange, data, path.substring("/youtube/v3/".length()), query(exchange.getRequestURI().getRawQuery()));
            } else {
                thumbnail(exchange, data, path.substring(1));
            }
        } catch (RuntimeException e) {
            error(exchange, 500, "global", "backendError", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, JsonObject data, String method, Map<String, String> query) throws IOException {
        // The part parameter is never read, so every answer has the same fields and a request
        // without part succeeds; the real API answers 400 when part is missing.
        String key = query.get("key");
        JsonObject forbidden = data.has("forbidden") ? data.getAsJsonObject("forbidden") : new JsonObject();
        JsonObject playlists = data.getAsJsonObject("playlists");
        if (key == null || !key.equals(data.get("key").getAsString()) && !forbidden.has(key)) {
            error(exchange, 400, "usageLimits", "keyInvalid", "API key not valid. Please pass a valid API key.");
            return;
        }
        for (String name : new String[] {key, query.get("playlistId")}) {
            if (name != null && forbidden.has(name)) {
                error(exchange, 403, "youtube", forbidden.get(name).isJsonNull() ? null : forbidden.get(name).getAsString(),
                        "The request is forbidden.");
                return;
            }
        }
        JsonArray found = new JsonArray();
        String kind;
        try {
            if (method.equals("channels")) {
                kind = "youtube#channelListResponse";
                for (JsonElement element : data.getAsJsonArray("channels")) {
                    JsonObject channel = element.getAsJsonObject();
                    if (matches(channel, "forUsername", query) || matches(channel, "id", query)) {
                        JsonObject related = new JsonObject();
                        if (channel.has("uploads")) {
                            related.add("uploads", channel.get("uploads"));
                        }
                        JsonObject details = new JsonObject();
                        details.add("relatedPlaylists", related);
                        JsonObject item = object("kind", "youtube#channel", "id", channel.get("id").getAsString());
                        item.add("contentDetails", details);
                        found.add(item);
                    }
                }
            } else if (method.equals("playlistItems")) {
                kind = "youtube#playlistItemListResponse";
                String playlistId = query.get("playlistId");
                if (playlistId == null || !playlists.has(playlistId)) {
                    error(exchange, 404, "youtube.playlistItem", "playlistNotFound",
                            "The playlist identified with the request's playlistId parameter cannot be found.");
                    return;
                }
                for (JsonElement video : playlists.getAsJsonArray(playlistId)) {
                    JsonObject snippet = snippet(video.getAsJsonObject());
                    snippet.addProperty("playlistId", playlistId);
                    snippet.add("resourceId", object("kind", "youtube#video", "videoId", id(video)));
                    JsonObject item = object("kind", "youtube#playlistItem", "id", playlistId + "." + id(video));
                    item.add("snippet", snippet);
                    found.add(item);
                }
            } else if (method.equals("search")) {
                kind = "youtube#searchListResponse";
                String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                Map<String, JsonObject> videos = new LinkedHashMap<>();
                // Only videos are searched: a type without "video", such as channel, gives an
                // empty list, where the real search returns channels or playlists.
                if (query.getOrDefault("type", "video").contains("video")) {
                    for (Map.Entry<String, JsonElement> playlist : playlists.entrySet()) {
                        for (JsonElement video : playlist.getValue().getAsJsonArray()) {
                            String text = (text(video, "title") + "\n" + text(video, "description")).toLowerCase(Locale.ROOT);
                            if (text.contains(q)) {
                                videos.putIfAbsent(id(video), video.getAsJsonObject());
                            }
                        }
                    }
                }
                // Results keep data-file order, and a video found in several playlists is listed
                // once; the real search orders by relevance unless asked otherwise.
                for (JsonObject video : videos.values()) {
                    JsonObject item = object("kind", "youtube#searchResult");
                    item.add("id", object("kind", "youtube#video", "videoId", id(video)));
                    item.add("snippet", snippet(video));
                    found.add(item);
                }
            } else {
                error(exchange, 404, "global", "notFound", "Not Found");
                return;
            }
            page(exchange, kind, found, query);
        } catch (IllegalArgumentException e) {
            error(exchange, 400, "global", "badRequest", "Invalid parameter: " + e.getMessage());
        }
    }

    // One page of the list: pageToken "p<offset>" (none or empty: the first page), maxResults 0-50 (default 5).
    private void page(HttpExchange exchange, String kind, JsonArray all, Map<String, String> query) throws IOException {
        int max = 5;
        if (query.containsKey("maxResults")) {
            max = Integer.parseInt(query.get("maxResults"));
            maxResultsAsked.add(max);
            if (max < 0 || max > 50) {
                throw new IllegalArgumentException("maxResults");
            }
        }
        String token = query.getOrDefault("pageToken", "");
        if (!token.isEmpty() && !token.matches("p\\d+")) {
            throw new IllegalArgumentException("pageToken");
        }
        // Tokens here are "p" plus an offset, so any such offset is accepted; real page tokens are
        // opaque strings taken from earlier answers.
        int from = token.isEmpty() ? 0 : Integer.parseInt(token.substring(1));
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + max); i++) {
            items.add(all.get(i));
        }
        // The answer has no etag and no prevPageToken; real list answers carry an etag, and a
        // prevPageToken after the first page.
        JsonObject answer = object("kind", kind);
        if (from + max < all.size()) {
            answer.addProperty("nextPageToken", "p" + (from + max));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", max);
        answer.add("pageInfo", pageInfo);
        answer.add("items", items);
        send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject snippet(JsonObject video) {
        // Snippets here carry no channelId or channelTitle, which the real API's snippets include.
        JsonObject snippet = new JsonObject();
        for (String field : new String[] {"publishedAt", "title", "description"}) {
            if (video.has(field)) {
                snippet.add(field, video.get(field));
            }
        }
        JsonObject thumbnails = new JsonObject();
        if (video.has("thumbnails")) {
            for (Map.Entry<String, JsonElement> size : video.getAsJsonObject("thumbnails").entrySet()) {
                // Each thumbnail has only a url; the real API also gives its width and height.
                thumbnails.add(size.getKey(), object("url", rootUrl() + size.getValue().getAsString()));
            }
        }
        snippet.add("thumbnails", thumbnails);
        return snippet;
    }

    // Serves a file only when some video of the data names it as a thumbnail.
    private void thumbnail(HttpExchange exchange, JsonObject data, String name) throws IOException {
        for (Map.Entry<String, JsonElement> playlist : data.getAsJsonObject("playlists").entrySet()) {
            for (JsonElement video : playlist.getValue().getAsJsonArray()) {
                JsonObject thumbnails = video.getAsJsonObject().getAsJsonObject("thumbnails");
                if (thumbnails != null && thumbnails.entrySet().stream().anyMatch(e -> e.getValue().getAsString().equals(name))) {
                    Path file = dataFile.resolveSibling(name);
                    if (Files.isRegularFile(file)) {
                        send(exchange, 200, URLConnection.guessContentTypeFromName(name), Files.readAllBytes(file));
                        return;
                    }
                }
            }
        }
        error(exchange, 404, "global", "notFound", "Not Found");
    }

    private static boolean matches(JsonObject channel, String field, Map<String, String> query) {
        return query.containsKey(field) && channel.has(field) && channel.get(field).getAsString().equals(query.get(field));
    }

    private static String id(JsonElement video) {
        return video.getAsJsonObject().get("id").getAsString();
    }

    private static String text(JsonElement video, String field) {
        JsonElement value = video.getAsJsonObject().get(field);
        return value == null ? "" : value.getAsString();
    }

    private static JsonObject object(String... namesAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void error(HttpExchange exchange, int code, String domain, String reason, String message) throws IOException {
        JsonObject error = object("domain", domain, "reason", reason, "message", message);
        if (reason == null) {
            error.remove("reason");
        }
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("errors", errors);
        JsonObject answer = new JsonObject();
        answer.add("error", body);
        send(exchange, code, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }
}
