// Stand-in for the LeanCloud backend, which can't be had here: a small HTTP server speaking the REST
// calls LeanCloud's SDK makes for this app (create, update, fetch, delete an object of a class;
// query a class with equality, pointer and $lte conditions, order, limit, skip and count). It keeps
// the objects in memory, and in a JSON file when run as a program:
//   java standin.LeanCloudServer [port] [file]
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class LeanCloudServer {

    public static final String PREFIX = "/1.1/classes/";

    /** class name to objectId to object, each with its objectId, createdAt and updatedAt. */
    private final Map<String, Map<String, JsonObject>> classes = new LinkedHashMap<>();
    private final HttpServer server;
    private final Path file;

    public LeanCloudServer(int port, Path file) throws IOException {
        this.file = file;
        if (file != null && Files.exists(file)) {
            Map<String, Map<String, JsonObject>> saved = new Gson().fromJson(
                    new String(Files.readAllBytes(file), StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, LinkedHashMap<String, JsonObject>>>() { }.getType());
            classes.putAll(saved);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every object. */
    public synchronized void clear() {
        classes.clear();
    }

    /** The objects of a class, in the order they were made. */
    public synchronized List<JsonObject> objects(String className) {
        return new ArrayList<>(classes.getOrDefault(className, new LinkedHashMap<>()).values());
    }

    /**
     * Requests are served without looking at any header, so the X-LC-Id and X-LC-Key headers that
     * LeanCloud requires and checks are ignored here, and a request without them still succeeds.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (!path.startsWith(PREFIX)) {
                send(exchange, 404, error(404, "Unknown path " + path));
                return;
            }
            String[] parts = path.substring(PREFIX.length()).split("/");
            String className = parts[0];
            String id = parts.length > 1 ? parts[1] : null;
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            JsonObject answer;
            int status = 200;
            synchronized (this) {
                Map<String, JsonObject> objects = classes.computeIfAbsent(className, k -> new LinkedHashMap<>());
                switch (exchange.getRequestMethod()) {
                    case "POST":
                        answer = create(objects, body(exchange));
                        status = 201;
                        break;
                    case "PUT":
                        // Each field in the body replaces the stored value as given, while
                        // LeanCloud applies an operation object such as
                        // {"__op":"Increment","amount":1}; here that object is stored literally.
                        answer = update(objects.get(id), body(exchange));
                        break;
                    case "DELETE":
                        answer = objects.remove(id) == null ? null : new JsonObject();
                        break;
                    default:
                        answer = id != null ? objects.get(id) : query(objects, params);
                }
                save();
            }
            if (answer == null) {
                send(exchange, 404, error(101, "Object not found."));
            } else {
                send(exchange, status, answer);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(107, String.valueOf(e.getMessage())));
        }
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static JsonObject create(Map<String, JsonObject> objects, JsonObject fields) {
        JsonObject object = fields.deepCopy();
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        String time = now();
        object.addProperty("objectId", id);
        object.addProperty("createdAt", time);
        object.addProperty("updatedAt", time);
        objects.put(id, object);
        JsonObject answer = new JsonObject();
        answer.addProperty("objectId", id);
        answer.addProperty("createdAt", time);
        return answer;
    }

    private static JsonObject update(JsonObject object, JsonObject fields) {
        if (object == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            object.add(field.getKey(), field.getValue());
        }
        object.addProperty("updatedAt", now());
        JsonObject answer = new JsonObject();
        answer.addProperty("objectId", object.get("objectId").getAsString());
        answer.addProperty("updatedAt", object.get("updatedAt").getAsString());
        return answer;
    }

    private static JsonObject query(Map<String, JsonObject> objects, Map<String, String> params) {
        JsonObject where = params.containsKey("where")
                ? JsonParser.parseString(params.get("where")).getAsJsonObject() : new JsonObject();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject object : objects.values()) {
            if (matches(object, where)) {
                found.add(object);
            }
        }
        if (params.containsKey("order")) {
            found.sort(order(params.get("order")));
        }
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        int skip = Integer.parseInt(params.getOrDefault("skip", "0"));
        // The default of 100 matches LeanCloud, but a larger limit is used as given here, whereas
        // LeanCloud caps it at 1000.
        int limit = Integer.parseInt(params.getOrDefault("limit", "100"));
        for (int i = skip; i < found.size() && i < skip + limit; i++) {
            results.add(found.get(i));
        }
        answer.add("results", results);
        if ("1".equals(params.get("count"))) {
            answer.addProperty("count", found.size());
        }
        return answer;
    }

    private static boolean matches(JsonObject object, JsonObject where) {
        for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
            JsonElement value = object.get(condition.getKey());
            JsonElement wanted = condition.getValue();
            // Only $lte is read as an operator. Any other condition object, such as $gt, $in or
            // $exists, which LeanCloud evaluates, is here compared by plain JSON equality with the
            // field, so it usually matches nothing.
            if (wanted.isJsonObject() && wanted.getAsJsonObject().has("$lte")) {
                if (value == null || compare(value, wanted.getAsJsonObject().get("$lte")) > 0) {
                    return false;
                }
            } else if (!wanted.equals(value)) {
                return false;
            }
        }
        return true;
    }

    /** Numbers by value, dates by their ISO text, anything else as text; a missing value first. */
    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull() || b == null || b.isJsonNull()) {
            return Boolean.compare(a != null && !a.isJsonNull(), b != null && !b.isJsonNull());
        }
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return text(a).compareTo(text(b));
    }

    private static String text(JsonElement value) {
        if (value.isJsonObject() && value.getAsJsonObject().has("iso")) {
            return value.getAsJsonObject().get("iso").getAsString();
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** "time" ascending, "-time" descending, keys separated by commas. */
    private static Comparator<JsonObject> order(String keys) {
        Comparator<JsonObject> order = (a, b) -> 0;
        for (String key : keys.split(",")) {
            boolean descending = key.startsWith("-");
            String name = descending ? key.substring(1) : key;
            Comparator<JsonObject> byKey = (a, b) -> compare(a.get(name), b.get(name));
            order = order.thenComparing(descending ? byKey.reversed() : byKey);
        }
        return order;
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int at = pair.indexOf('=');
                String key = at < 0 ? pair : pair.substring(0, at);
                String value = at < 0 ? "" : pair.substring(at + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            String text = out.toString(StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("error", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void save() throws IOException {
        if (file != null) {
            Files.write(file, new Gson().toJson(classes).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 37331;
        Path file = args.length > 1 ? Paths.get(args[1]) : null;
        LeanCloudServer server = new LeanCloudServer(port, file);
        System.out.println("LeanCloud stand-in listening on 127.0.0.1:" + server.getPort());
    }
}
