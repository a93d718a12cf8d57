// Stands in for the app's backend (EndPoints.API_URL, https://pg-api.example/), which can't be had here.
// The app reaches it through the JVM proxy settings (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=N:
// a CONNECT tunnel, see CrmTunnel; -Dhttp.proxyHost for plain http), so requests arrive with an
// absolute URI or a plain path in the request line.
// This file is the core: HTTP/1.1 over a raw ServerSocket, routing, auth, seed loading, the in-memory
// store and JSON helpers. The endpoints live in LoginApi, MasterDataApi, VisitApi and KpiApi.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static ServerSocket serverSocket;
    private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-conn");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Route> routes = new ConcurrentHashMap<>();

    /** The seed data; users' passwords in it are changed in place by the reset endpoints. */
    static JsonObject seed = new JsonObject();
    /** What the app posted, per table name (e.g. "LocationTracking"). */
    private static final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    /** Uploaded files (multipart and Base64 photos), by file name. */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Issued access tokens: token -> {user code, expiry}. */
    private static final Map<String, Token> tokens = new ConcurrentHashMap<>();

    private record Token(String userCode, long expiresAtMillis) {}

    interface Handler {
        Resp handle(Req req) throws Exception;
    }

    private record Route(String method, boolean auth, Handler handler) {}

    private BackendServer() {}

    // ------------------------------------------------------------------ lifecycle

    public static synchronized void start(int port) {
        if (serverSocket != null) return;
        try {
            loadSeed();
            LoginApi.register();
            MasterDataApi.register();
            VisitApi.register();
            KpiApi.register();
            ConsumerApi.register(); OrderApi.register();
            GiftApi.register();
            QrApi.register();
            StockApi.register(); SamplingApi.register(); ReportApi.register();
            NoticeApi.register(); ProductApi.register(); TrainingApi.register();
            ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            serverSocket = ss;
            Thread acceptor = new Thread(() -> acceptLoop(ss), "backend-accept");
            acceptor.setDaemon(true);
            acceptor.start();
            log("backend listening on 127.0.0.1:" + port);
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("http.proxyPort", 18089);
        start(port);
        Thread.currentThread().join();
    }

    /** Forgets everything posted and every token, and reads the seed file again (for tests). */
    public static synchronized void reset() {
        tables.clear();
        files.clear();
        tokens.clear();
        LoginApi.clear();
        loadSeed();
    }

    private static void loadSeed() {
        Path path = Path.of(System.getProperty("backend.seed", "stubs/seed.json"));
        try {
            seed = JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed file " + path.toAbsolutePath(), e);
        }
    }

    // ------------------------------------------------------------------ state accessors for tests

    /** The seed data the endpoints answer from; a test may change it (reset reads the file again). */
    public static JsonObject seed() {
        return seed;
    }

    /** A copy of the rows the app posted to one table (e.g. "LocationTracking", "OutletPicsTracking"). */
    public static List<JsonObject> rows(String table) {
        List<JsonObject> list = tables.getOrDefault(table, List.of());
        synchronized (list) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject o : list) copy.add(o.deepCopy());
            return copy;
        }
    }

    /** Names of the tables that hold posted rows. */
    public static Set<String> tableNames() {
        return new TreeSet<>(tables.keySet());
    }

    /** The last password-reset code issued for a user (what the SMS would carry), or null. */
    public static String resetCode(String userCode) {
        return LoginApi.resetCode(userCode);
    }

    /** An uploaded file's bytes, or null. */
    public static byte[] file(String name) {
        return files.get(name);
    }

    public static Set<String> fileNames() {
        return new TreeSet<>(files.keySet());
    }

    // ------------------------------------------------------------------ store

    static void insert(String table, JsonObject row) {
        row.addProperty("ServerTime", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        List<JsonObject> list = tables.computeIfAbsent(table, k -> Collections.synchronizedList(new ArrayList<>()));
        list.add(row);
    }

    /** The live rows of a table, in arrival order (read-only use). */
    static List<JsonObject> table(String table) {
        List<JsonObject> list = tables.getOrDefault(table, List.of());
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    static void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    static List<JsonObject> seedList(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = seed.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        }
        return out;
    }

    static JsonObject config() {
        JsonElement e = seed.get("config");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static int configInt(String key, int dflt) {
        String v = str(config(), key);
        try {
            return v.isEmpty() ? dflt : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The seed row of a list whose given key equals value (ignoring case), or null. */
    static JsonObject find(String list, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : seedList(list)) {
            if (str(o, key).equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    static JsonObject user(String code) {
        return find("users", "UserCode", code);
    }

    static JsonObject customer(String code) {
        return find("customers", "CustCode", code);
    }

    // ------------------------------------------------------------------ tokens

    static String issueToken(String userCode, int lifetimeSeconds) {
        byte[] b = new byte[32];
        new SecureRandom().nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(token, new Token(userCode, System.currentTimeMillis() + lifetimeSeconds * 1000L));
        return token;
    }

    private static String userOfToken(String authorization) {
        if (authorization == null) return null;
        String[] parts = authorization.trim().split("\\s+");
        Token t = tokens.get(parts[parts.length - 1]);
        if (t == null || t.expiresAtMillis() < System.currentTimeMillis()) return null;
        return t.userCode();
    }

    // ------------------------------------------------------------------ routing

    /**
     * Registers an endpoint; method "*" accepts any method. Paths match case-insensitively; a path
     * ending in "/*" matches everything below it.
     */
    static void route(String method, String path, boolean auth, Handler handler) {
        routes.put(normPath(path), new Route(method, auth, handler));
    }

    static void get(String path, Handler h) {
        route("GET", path, true, h);
    }

    static void post(String path, Handler h) {
        route("POST", path, true, h);
    }

    private static String normPath(String p) {
        p = p.toLowerCase(Locale.ROOT);
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static Resp dispatch(Req req) {
        String path = normPath(req.path);
        Route r = routes.get(path);
        if (r == null) {
            // prefix routes are registered as "some/path/*"
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                String k = e.getKey();
                if (k.endsWith("/*") && path.startsWith(k.substring(0, k.length() - 1))) r = e.getValue();
            }
        }
        if (r == null) {
            return Resp.json(404, obj("Message", "No HTTP resource was found that matches the request URI '" + req.path + "'."));
        }
        if (!r.method().equals("*") && !r.method().equalsIgnoreCase(req.method)) {
            return Resp.json(405, obj("Message", "The requested resource does not support http method '" + req.method + "'."));
        }
        if (r.auth()) {
            req.user = userOfToken(req.header("Authorization"));
            if (req.user == null) {
                return Resp.json(401, obj("Message", "Authorization has been denied for this request."));
            }
        }
        try {
            return r.handler().handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            return Resp.json(500, obj("Message", "An error has occurred.", "ExceptionMessage", String.valueOf(e)));
        }
    }

    // ------------------------------------------------------------------ HTTP

    private static void acceptLoop(ServerSocket ss) {
        while (!ss.isClosed()) {
            try {
                Socket s = ss.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (!ss.isClosed()) e.printStackTrace();
            }
        }
    }

    private static void serve(Socket socket) {
        try (socket) {
            socket.setSoTimeout(120_000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                String requestLine = readLine(in);
                if (requestLine == null) return;
                if (requestLine.isEmpty()) continue;
                Map<String, String> headers = new LinkedHashMap<>();
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    int c = line.indexOf(':');
                    if (c > 0) headers.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
                }
                // Request line: METHOD SP URI SP VERSION; the URI may hold raw spaces from unencoded values.
                int s1 = requestLine.indexOf(' '), s2 = requestLine.lastIndexOf(' ');
                if (s1 < 0 || s2 <= s1) {
                    write(out, Resp.json(400, obj("Message", "Bad request line")), false);
                    return;
                }
                String method = requestLine.substring(0, s1).toUpperCase(Locale.ROOT);
                String uri = requestLine.substring(s1 + 1, s2);
                String version = requestLine.substring(s2 + 1);
                if (method.equals("CONNECT")) {
                    // HTTPS tunnelling (pg-api.example, the crm.example URLs): TLS as that host, then the same HTTP inside.
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    serve(CrmTunnel.accept(socket));
                    return;
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                boolean keepAlive = version.equalsIgnoreCase("HTTP/1.1")
                        ? !"close".equalsIgnoreCase(headers.get("connection"))
                        : "keep-alive".equalsIgnoreCase(headers.get("connection"));
                Req req = new Req(method, uri, headers, body);
                Resp resp = dispatch(req);
                log(method + " " + uri + " -> " + resp.status + (req.user != null ? " [" + req.user + "]" : ""));
                write(out, resp, keepAlive);
                if (!keepAlive) return;
            }
        } catch (SocketTimeoutException ignored) {
            // idle keep-alive connection
        } catch (IOException e) {
            // client went away
        }
    }

    /** Reads one CRLF- (or LF-) terminated line; bytes are taken as UTF-8. Null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') break;
            buf.write(b);
        }
        if (b == -1 && buf.size() == 0) return null;
        String s = buf.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) break;
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi >= 0 ? sizeLine.substring(0, semi) : sizeLine).trim(), 16);
                if (size == 0) {
                    String l;
                    while ((l = readLine(in)) != null && !l.isEmpty()) { /* trailers */ }
                    break;
                }
                buf.write(in.readNBytes(size));
                readLine(in);
            }
            return buf.toByteArray();
        }
        String len = headers.get("content-length");
        if (len == null) return new byte[0];
        return in.readNBytes(Integer.parseInt(len.trim()));
    }

    private static void write(OutputStream out, Resp resp, boolean keepAlive) throws IOException {
        String head = "HTTP/1.1 " + resp.status + " " + reason(resp.status) + "\r\n"
                + "Content-Type: " + resp.contentType + "\r\n"
                + "Content-Length: " + resp.body.length + "\r\n"
                + "Connection: " + (keepAlive ? "keep-alive" : "close") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(resp.body);
        out.flush();
    }

    private static String reason(int status) {
        return switch (status) {
            case 200 -> "OK";
            case 400 -> "Bad Request";
            case 401 -> "Unauthorized";
            case 404 -> "Not Found";
            case 405 -> "Method Not Allowed";
            case 501 -> "Not Implemented";
            default -> status >= 500 ? "Internal Server Error" : "Status";
        };
    }

    static void log(String msg) {
        if (!Boolean.getBoolean("backend.quiet")) System.out.println("[backend] " + msg);
    }

    // ------------------------------------------------------------------ request / response

    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers;
        final byte[] body;
        /** The user code behind the Authorization token (set for authenticated routes). */
        String user;
        private JsonObject json;

        Req(String method, String uri, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.headers = headers;
            this.body = body;
            Matcher m = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?]*").matcher(uri);
            if (m.find()) uri = uri.substring(m.end());
            int q = uri.indexOf('?');
            this.path = decode(q >= 0 ? uri.substring(0, q) : uri, false);
            if (q >= 0) parsePairs(uri.substring(q + 1), query, false);
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** A query parameter (name matched case-insensitively), or "" when absent. */
        String q(String name) {
            String v = query.get(name.toLowerCase(Locale.ROOT));
            return v == null ? "" : v;
        }

        /** A user-code parameter, falling back to the token's user when absent or empty. */
        String userParam(String name) {
            String v = q(name);
            return v.isEmpty() ? user : v;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object (an empty object when the body is empty or not an object). */
        JsonObject json() {
            if (json == null) {
                try {
                    JsonElement e = JsonParser.parseString(text());
                    json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        /** The body as application/x-www-form-urlencoded pairs (names lower-cased). */
        Map<String, String> form() {
            Map<String, String> m = new LinkedHashMap<>();
            parsePairs(text(), m, true);
            return m;
        }

        /** The parts of a multipart/form-data body. */
        List<Part> parts() {
            String ct = header("Content-Type");
            List<Part> out = new ArrayList<>();
            if (ct == null) return out;
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (!m.find()) return out;
            byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headEnd);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // the CRLF before the delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                String name = attr(head, "name"), filename = attr(head, "filename");
                out.add(new Part(name, filename, data));
                pos = next;
            }
            return out;
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    record Part(String name, String filename, byte[] data) {}

    static final class Resp {
        final int status;
        final String contentType;
        final byte[] body;

        Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Resp json(int status, Object o) {
            return new Resp(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Resp ok(Object o) {
            return json(200, o);
        }
    }

    // ------------------------------------------------------------------ parsing helpers

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void parsePairs(String s, Map<String, String> into, boolean plusIsSpace) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            into.put(decode(k, plusIsSpace).toLowerCase(Locale.ROOT), decode(v, plusIsSpace));
        }
    }

    /**
     * Lenient percent-decoding: only "%" followed by two hex digits is decoded; any other "%"
     * (the app's bare "%" wildcard) stays as it is.
     */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                out.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
                i += 2;
            } else if (plusIsSpace && b[i] == '+') {
                out.write(' ');
            } else {
                out.write(b[i]);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        return Character.digit((char) c, 16);
    }

    // ------------------------------------------------------------------ JSON helpers

    /** Builds an object from key/value pairs; values go through Gson. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A member as a string, the key matched ignoring case; "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = member(o, key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonElement member(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        if (e != null) return e;
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            if (en.getKey().equalsIgnoreCase(key)) return en.getValue();
        }
        return null;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = member(o, key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    /** Envelope B: {"results": value}. */
    static JsonObject results(Object value) {
        return obj("results", value);
    }

    /** Envelope A: {"Success", "MessageCode", "returnObj"}. */
    static JsonObject envelope(boolean success, String message, Object returnObj) {
        return obj("Success", success, "MessageCode", message, "returnObj", returnObj);
    }

    /** A copy of o holding only the given keys (missing ones as ""), in that order. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            JsonElement e = member(o, k);
            out.add(k, e == null || e.isJsonNull() ? GSON.toJsonTree("") : e.deepCopy());
        }
        return out;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /**
     * SQL LIKE-style match used for query filters: an empty filter or "%" matches everything, "%"
     * inside a filter matches any run of characters; otherwise equality ignoring case.
     */
    static boolean like(String filter, String value) {
        if (filter == null || filter.isEmpty() || filter.equals("%")) return true;
        if (value == null) value = "";
        if (!filter.contains("%")) return filter.equalsIgnoreCase(value);
        StringBuilder re = new StringBuilder("(?i)");
        for (String piece : filter.split("%", -1)) {
            if (re.length() > 4) re.append(".*");
            re.append(Pattern.quote(piece));
        }
        return value.matches(re.toString());
    }

    // ------------------------------------------------------------------ dates

    private static final Pattern YMD = Pattern.compile("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})");
    private static final Pattern DMY = Pattern.compile("(\\d{1,2})[-/](\\d{1,2})[-/](\\d{4})");
    private static final Pattern COMPACT = Pattern.compile("^(\\d{4})(\\d{2})(\\d{2})");
    private static final Pattern HM = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");

    /** The date in a string of any of the app's formats (yyyy-MM-dd, dd/MM/yyyy, yyyyMMdd...), or null. */
    static LocalDate day(String s) {
        if (s == null) return null;
        try {
            Matcher m = YMD.matcher(s);
            if (m.find()) return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            m = DMY.matcher(s);
            if (m.find()) return LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)));
            m = COMPACT.matcher(s.trim());
            if (m.find()) return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (RuntimeException ignored) {
            // not a valid date
        }
        return null;
    }

    /** The date in s, or today when s holds none. */
    static LocalDate dayOrToday(String s) {
        LocalDate d = day(s);
        return d != null ? d : LocalDate.now();
    }

    /** The "HH:mm" time in a string, or "" when there is none. */
    static String time(String s) {
        if (s == null) return "";
        String rest = s;
        Matcher ymd = YMD.matcher(s);
        if (ymd.find()) rest = s.substring(ymd.end());
        Matcher m = HM.matcher(rest);
        return m.find() ? String.format("%02d:%s", Integer.parseInt(m.group(1)), m.group(2)) : "";
    }

    /** "Mon".."Sun" for a date. */
    static String weekday(LocalDate d) {
        return d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, Locale.US);
    }

    /** The app's route id of a weekday: "1" (Mon) .. "6" (Sat), "0" (Sun). */
    static String routeId(String weekday) {
        List<String> days = List.of("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat");
        int i = days.indexOf(weekday);
        return i < 0 ? "" : String.valueOf(i);
    }

    static String weekdayOfRouteId(String routeId) {
        List<String> days = List.of("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat");
        try {
            return days.get(Integer.parseInt(routeId.trim()));
        } catch (RuntimeException e) {
            return "";
        }
    }
}
