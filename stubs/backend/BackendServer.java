/*
 * Loads the salon, category, frame and message arrays once in the constructor, then answers
 * requests on a pool of four daemon threads through handle. handle picks an endpoint by method and
 * path, answers anything else with a 404 message, tries to send a 500 message for any thrown
 * exception, and closes the exchange in every case. The accepted set is the only state that
 * changes: privacy adds a salon id to it, and login and privacyAccepted read it. Uploads pass
 * through readBody and parseMultipart, and the picture part is written into uploadDir under the
 * last segment of its file name.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (Retrofit base URL http://backend.example/api/), which can't be
 * had here. Serves the endpoints of LoginContract, MainContract and NotificationsContract from
 * stubs/backend/data.json, and the frame pictures from stubs/backend/frames/ under /files/.
 * Both are resolved against the working directory, or against the folder in -Dbackend.dir.
 * Privacy acceptances are kept in memory, per server instance.
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]*");
    private static final Pattern BOUNDARY = Pattern.compile("(?i);\\s*boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern PART_NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File framesDir;
    private final File uploadDir;
    private final JsonArray salons;
    private final JsonArray categories;
    private final JsonArray frames;
    private final JsonArray messages;
    private final Set<String> accepted = ConcurrentHashMap.newKeySet();

    private BackendServer(int port, File uploadDir) throws IOException {
        File dir = new File(System.getProperty("backend.dir", "stubs/backend"));
        File dataFile = new File(dir, "data.json");
        if (!dataFile.isFile()) {
            throw new FileNotFoundException("No backend data at " + dataFile.getAbsolutePath()
                    + " (run from the project root or set -Dbackend.dir)");
        }
        JsonObject data;
        try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8);
                JsonReader reader = new JsonReader(in)) {
            reader.setLenient(true); // allows the header comment
            data = GSON.fromJson(reader, JsonObject.class);
        }
        this.salons = data.getAsJsonArray("salons");
        this.categories = data.getAsJsonArray("categories");
        this.frames = data.getAsJsonArray("frames");
        this.messages = data.getAsJsonArray("messages");
        this.framesDir = new File(dir, "frames");
        this.uploadDir = uploadDir;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. Uploads are stored in uploadDir. */
    public static BackendServer start(int port, File uploadDir) throws IOException {
        BackendServer backend = new BackendServer(port, uploadDir);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** True once GET /api/salon/privacy/{salonId} has been received by this instance. */
    public boolean privacyAccepted(String salonId) {
        return accepted.contains(salonId);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: backend.BackendServer <port> <upload folder>");
            System.exit(2);
        }
        BackendServer backend = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.port() + "/api/");
        Thread.currentThread().join();
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            boolean get = "GET".equals(method);
            boolean post = "POST".equals(method);
            if (get && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (post && path.equals("/api/salon/login")) {
                login(ex);
            } else if (get && path.equals("/api/frames/categories")) {
                sendJson(ex, 200, categories);
            } else if (get && isParam(path, "/api/frames/")) {
                frames(ex, path.substring("/api/frames/".length()));
            } else if (get && isParam(path, "/api/salon/privacy/")) {
                privacy(ex, path.substring("/api/salon/privacy/".length()));
            } else if (post && path.equals("/api/picture")) {
                upload(ex);
            } else if (get && path.equals("/api/push/messages")) {
                sendJson(ex, 200, wrap("messages", messages));
            } else {
                sendMessage(ex, 404, "Not found: " + method + " " + path);
            }
        } catch (Exception e) {
            try {
                sendMessage(ex, 500, "Stand-in backend error: " + e);
            } catch (IOException ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    private static boolean isParam(String path, String prefix) {
        return path.startsWith(prefix) && path.length() > prefix.length()
                && path.indexOf('/', prefix.length()) < 0;
    }

    // ---- endpoints ----

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(readBody(ex), StandardCharsets.UTF_8));
        boolean qr = form.containsKey("qrcode");
        JsonObject salon = qr ? findSalon("qrcode", form.get("qrcode"))
                : findSalon("login", form.get("username"), "password", form.get("password"));
        JsonObject body = new JsonObject();
        body.addProperty("success", salon != null);
        if (salon == null) {
            body.addProperty("message", qr ? "Unknown QR code" : "Wrong username or password");
        } else {
            JsonObject out = new JsonObject();
            for (String key : new String[] {"salon_id", "salon_name", "full_address", "phone"}) {
                out.addProperty(key, str(salon, key));
            }
            String id = str(salon, "salon_id");
            boolean ok = salon.has("privacy_ok") && salon.get("privacy_ok").getAsBoolean();
            out.addProperty("privacy_ok", ok || accepted.contains(id));
            body.add("salon", out);
        }
        sendJson(ex, 200, body);
    }

    private void frames(HttpExchange ex, String salonId) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/files/";
        JsonArray list = new JsonArray();
        for (JsonElement e : frames) {
            JsonObject f = e.getAsJsonObject();
            if (!salonId.equals(str(f, "salon_id"))) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.add("frame_category_id", f.get("frame_category_id"));
            out.addProperty("picture", base + str(f, "picture"));
            for (String key : new String[] {"start_date", "end_date"}) {
                if (f.has(key)) {
                    out.addProperty(key, str(f, key));
                }
            }
            out.addProperty("has_caption", f.has("has_caption") && f.get("has_caption").getAsBoolean());
            list.add(out);
        }
        sendJson(ex, 200, wrap("frames", list));
    }

    private void privacy(HttpExchange ex, String salonId) throws IOException {
        JsonObject salon = findSalon("salon_id", salonId);
        if (salon == null) {
            sendMessage(ex, 404, "Unknown salon: " + salonId);
            return;
        }
        accepted.add(salonId);
        sendMessage(ex, 200, "Privacy accepted for " + str(salon, "salon_name"));
    }

    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : BOUNDARY.matcher(type);
        if (m == null || !type.toLowerCase().startsWith("multipart/form-data") || !m.find()) {
            sendMessage(ex, 400, "Expected multipart/form-data with a boundary");
            return;
        }
        String boundary = m.group(1) != null ? m.group(1) : m.group(2);
        String salonId = null;
        Part picture = null;
        for (Part p : parseMultipart(readBody(ex), boundary)) {
            if ("salon_id".equals(p.name) && p.filename == null) {
                salonId = new String(p.data, StandardCharsets.UTF_8).trim();
            } else if ("picture".equals(p.name) && p.filename != null) {
                picture = p;
            }
        }
        if (salonId == null || salonId.isEmpty()) {
            sendMessage(ex, 400, "Missing salon_id part");
        } else if (findSalon("salon_id", salonId) == null) {
            sendMessage(ex, 404, "Unknown salon: " + salonId);
        } else if (picture == null) {
            sendMessage(ex, 400, "Missing picture file part");
        } else {
            String path = picture.filename;
            String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1).trim();
            if (name.isEmpty() || name.equals(".") || name.equals("..")) {
                sendMessage(ex, 400, "Bad file name: " + picture.filename);
                return;
            }
            uploadDir.mkdirs();
            Files.write(new File(uploadDir, name).toPath(), picture.data);
            sendMessage(ex, 200, "Picture " + name + " uploaded (" + picture.data.length + " bytes)");
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File file = new File(framesDir, name);
        if (!FILE_NAME.matcher(name).matches() || !file.isFile()) {
            sendMessage(ex, 404, "No such file: " + name);
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    // ---- helpers ----

    /** The salon whose fields equal the given key/value pairs; empty or missing values never match. */
    private JsonObject findSalon(String... keyValues) {
        search:
        for (JsonElement e : salons) {
            for (int i = 0; i < keyValues.length; i += 2) {
                String value = keyValues[i + 1];
                String actual = str(e.getAsJsonObject(), keyValues[i]);
                if (value == null || value.isEmpty() || !value.equals(actual)) {
                    continue search;
                }
            }
            return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static final class Part {
        String name;
        String filename;
        byte[] data;
    }

    /** Splits a multipart body on its boundary; part contents are kept as raw bytes. */
    private static List<Part> parseMultipart(byte[] body, String boundary) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf = {'\r', '\n'};
        byte[] blankLine = {'\r', '\n', '\r', '\n'};
        List<Part> parts = new ArrayList<>();
        int start = indexOf(body, first, 0);
        int pos = start < 0 ? body.length : start + first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) { // "--" closes
            int lineEnd = indexOf(body, crlf, pos);
            int headersEnd = lineEnd < 0 ? -1 : indexOf(body, blankLine, lineEnd);
            int dataEnd = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (dataEnd < 0) {
                break; // truncated body
            }
            Part part = new Part();
            String headers = new String(body, lineEnd, headersEnd - lineEnd, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    Matcher n = PART_NAME.matcher(line);
                    Matcher f = PART_FILENAME.matcher(line);
                    part.name = n.find() ? n.group(1) : null;
                    part.filename = f.find() ? f.group(1) : null;
                }
            }
            part.data = Arrays.copyOfRange(body, headersEnd + 4, dataEnd);
            parts.add(part);
            pos = dataEnd + delimiter.length;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static void sendMessage(HttpExchange ex, int status, String message) throws IOException {
        sendJson(ex, status, wrap("message", new JsonPrimitive(message)));
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
