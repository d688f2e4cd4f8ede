// Stand-in for the company's management server; serves stubs/server/data.json.
// Plain JDK HttpServer/HttpsServer on 127.0.0.1: replies come from the data file, posts are kept in
// memory for the tests (received(path)), and a device "operate" changes that device's te_status in
// the later getDeviceList reply.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Buffer;

public final class StandInServer {

    /** Where the data file is looked for (relative to the working directory or a parent of it). */
    public static final String DATA_FILE = "stubs/server/data.json";
    public static final String DEVICE_LIST = "GET /innerApi/v1/spaController/terminal/ops/getDeviceList";
    public static final String OPERATE = "POST /innerApi/v1/spaController/terminal/ops/operate";

    /** operate value (dtbase/common/OperateEnum) → te_status (dtbase/common/DeviceStatusEnum). */
    static final Map<String, String> OPERATE_STATUS =
            Map.of("lost", "2", "regain", "3", "logout", "6", "delete", "7");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern DISPOSITION_PARAM = Pattern.compile(";\\s*(name|filename)=\"([^\"]*)\"");

    private final JsonObject endpoints;   // this instance's copy of data.json "endpoints"; operate edits it
    private final List<Received> received = new ArrayList<>();
    private final ExecutorService executor;
    private final HttpServer http;
    private final HttpsServer https;

    private StandInServer(JsonObject endpoints, int httpPort, int httpsPort) throws Exception {
        this.endpoints = endpoints;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", ex -> handle(ex, httpUrl()));
        https.createContext("/", ex -> handle(ex, httpsUrl()));
        http.setExecutor(executor);
        https.setExecutor(executor);
        http.start();
        https.start();
    }

    /** Starts on ports chosen by the OS, serving the default data file. */
    public static StandInServer start() {
        return start(0, 0);
    }

    /** Starts on the given ports (0 = any free port), serving the default data file. */
    public static StandInServer start(int httpPort, int httpsPort) {
        return start(httpPort, httpsPort, findDataFile());
    }

    public static StandInServer start(int httpPort, int httpsPort, Path dataFile) {
        try {
            JsonObject root = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
            return new StandInServer(root.getAsJsonObject("endpoints").deepCopy(), httpPort, httpsPort);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
    }

    /** e.g. "http://127.0.0.1:41234" */
    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** e.g. "https://127.0.0.1:41235" */
    public String httpsUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    /** The VPN core's apiDomain form (host:port, no scheme; it prepends "https:"). */
    public String apiDomain() {
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    /** Every request received so far, oldest first. */
    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    /** The requests received so far for this path (no query), oldest first. */
    public synchronized List<Received> received(String path) {
        return received.stream().filter(r -> r.path().equals(path)).toList();
    }

    /** The latest request for this path, or null. */
    public synchronized Received lastReceived(String path) {
        List<Received> list = received(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public synchronized void clearReceived() {
        received.clear();
    }

    /** The te_status the next getDeviceList reply will carry for this device, or null. */
    public synchronized String deviceStatus(String teId) {
        JsonObject device = findDevice(teId);
        return device == null ? null : device.get("te_status").getAsString();
    }

    // ---- request handling ----

    private void handle(HttpExchange ex, String base) {
        try (ex) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, List<String>> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, List.copyOf(v)));
            Received r = new Received(method, path, query == null ? "" : query, Map.copyOf(headers), body,
                    parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body));

            int status = 200;
            String type = "application/json; charset=utf-8";
            Map<String, String> replyHeaders = new LinkedHashMap<>();
            byte[] out;
            synchronized (this) {
                received.add(r);
                String key = method + " " + path;
                String error = OPERATE.equals(key) ? applyOperate(r) : null;
                JsonObject entry = endpoints.has(key) ? endpoints.getAsJsonObject(key) : null;
                if (error != null) {
                    out = envelope(false, 400, error).getBytes(StandardCharsets.UTF_8);
                } else if (entry == null) {
                    status = 404;
                    out = envelope(false, 404, "no stand-in reply for " + key).getBytes(StandardCharsets.UTF_8);
                } else {
                    if (entry.has("status")) {
                        status = entry.get("status").getAsInt();
                    }
                    if (entry.has("headers")) {
                        for (Map.Entry<String, JsonElement> h : entry.getAsJsonObject("headers").entrySet()) {
                            replyHeaders.put(h.getKey(), fill(h.getValue().getAsString(), base));
                        }
                    }
                    JsonElement reply = entry.get("body");
                    if (entry.has("dummy_bytes")) {
                        out = dummyBytes(entry.get("dummy_bytes").getAsInt());
                        type = entry.get("content_type").getAsString();
                    } else if (reply != null && reply.isJsonPrimitive()) {
                        out = fill(reply.getAsString(), base).getBytes(StandardCharsets.UTF_8);
                        type = entry.has("content_type") ? entry.get("content_type").getAsString()
                                : "text/plain; charset=utf-8";
                    } else {
                        out = fill(GSON.toJson(reply), base).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
            System.err.println("[standin] " + method + " " + base + ex.getRequestURI() + " -> " + status);
            ex.getResponseHeaders().set("Content-Type", type);
            replyHeaders.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            System.err.println("[standin] failed: " + e);
        }
    }

    /** Sets the device's te_status from a JSON {operate, te_id} body; returns an error text or null. */
    private String applyOperate(Received r) {
        JsonObject req;
        try {
            req = JsonParser.parseString(r.bodyText()).getAsJsonObject();
        } catch (RuntimeException e) {
            return "operate body is not a JSON object";
        }
        String operate = req.has("operate") ? req.get("operate").getAsString() : null;
        String teId = req.has("te_id") ? req.get("te_id").getAsString() : null;
        JsonObject device = findDevice(teId);
        if (!OPERATE_STATUS.containsKey(operate) || device == null) {
            return "unknown operate " + operate + " or te_id " + teId;
        }
        device.addProperty("te_status", OPERATE_STATUS.get(operate));
        return null;
    }

    private JsonObject findDevice(String teId) {
        if (teId == null || !endpoints.has(DEVICE_LIST)) {
            return null;
        }
        JsonObject data = endpoints.getAsJsonObject(DEVICE_LIST).getAsJsonObject("body").getAsJsonObject("data");
        for (JsonElement t : data.getAsJsonArray("terminals")) {
            if (teId.equals(t.getAsJsonObject().get("te_id").getAsString())) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** Parts of a multipart/form-data body (OkHttp's MultipartReader); empty for other bodies. */
    static List<Received.Part> parseMultipart(String contentType, byte[] body) {
        List<Received.Part> parts = new ArrayList<>();
        MediaType mt = contentType == null ? null : MediaType.parse(contentType);
        if (mt == null || !"multipart".equals(mt.type()) || mt.parameter("boundary") == null) {
            return parts;
        }
        try (MultipartReader reader = new MultipartReader(new Buffer().write(body), mt.parameter("boundary"))) {
            for (MultipartReader.Part next = reader.nextPart(); next != null; next = reader.nextPart()) {
                try (MultipartReader.Part part = next) {
                    Headers h = part.headers();
                    String name = null;
                    String filename = null;
                    Matcher m = DISPOSITION_PARAM.matcher(String.valueOf(h.get("Content-Disposition")));
                    while (m.find()) {
                        if (m.group(1).equals("name")) {
                            name = m.group(2);
                        } else {
                            filename = m.group(2);
                        }
                    }
                    parts.add(new Received.Part(name, filename, h.get("Content-Type"), part.body().readByteArray()));
                }
            }
        } catch (IOException e) {
            System.err.println("[standin] bad multipart body: " + e);
        }
        return parts;
    }

    private static String envelope(boolean success, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("detail", message);
        o.add("data", null);
        o.addProperty("data_version", "");
        o.addProperty("data_not_changed", false);
        return GSON.toJson(o);
    }

    /** ${base} → this server's URL for the request's scheme; ${now} → epoch seconds (bare number when quoted). */
    private static String fill(String text, String base) {
        String now = Long.toString(System.currentTimeMillis() / 1000);
        return text.replace("\"${now}\"", now).replace("${now}", now).replace("${base}", base);
    }

    /** A fixed dummy "APK": zip magic, then a repeating pattern. */
    static byte[] dummyBytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * 31 + 7);
        }
        byte[] magic = {'P', 'K', 3, 4};
        System.arraycopy(magic, 0, b, 0, Math.min(4, n));
        return b;
    }

    private static SSLContext tls;

    /** One self-signed TLS context per JVM, made at the first start. */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            tls = selfSignedContext();
        }
        return tls;
    }

    /** A throw-away self-signed certificate for 127.0.0.1, made with the JDK's keytool. */
    private static SSLContext selfSignedContext() throws Exception {
        Path dir = Files.createTempDirectory("standin-tls");
        Path store = dir.resolve("standin.p12");
        char[] pass = "standin".toCharArray();
        try {
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "EC",
                    "-groupname", "secp256r1", "-dname", "CN=127.0.0.1, O=Stand-in", "-ext",
                    "san=ip:127.0.0.1,dns:localhost", "-startdate", "-1d", "-validity", "3650",
                    "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "standin",
                    "-keypass", "standin").redirectErrorStream(true).start();
            String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } finally {
            try (var files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    /** System property "standin.data", else stubs/server/data.json under the working directory or a parent. */
    static Path findDataFile() {
        String prop = System.getProperty("standin.data");
        if (prop != null) {
            return Path.of(prop);
        }
        for (Path dir = Path.of("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve(DATA_FILE);
            if (Files.isRegularFile(candidate)) {
                return candidate;
            }
        }
        throw new IllegalStateException(DATA_FILE + " not found from " + Path.of("").toAbsolutePath());
    }

    /** Usage: StandInServer [httpPort [httpsPort [data.json]]]  (defaults 8080 8443, found data file). */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8443;
        Path data = args.length > 2 ? Path.of(args[2]) : findDataFile();
        StandInServer server = start(httpPort, httpsPort, data);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stand-in server serving " + data);
        System.out.println("  " + server.httpUrl());
        System.out.println("  " + server.httpsUrl());
        new CountDownLatch(1).await();
    }
}
