/*
 * Stand-in for the Android app's back end: it replaces the maker's API servers (api.example,
 * app.example, app-server.example, content-service.example, service.example), which cannot be had.
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver, JSON through Gson) that keeps its
 * state in memory - accounts, long and short tokens, SMS codes, the module catalogue and each user's
 * module choice, content channels, messages and the step, heart-rate and blood-pressure records - and
 * answers the app's form POSTs (and GETs) to {app id}/{common|secure}/<api> in the app's reply format:
 * errorcode "0" success, "1" failure with errortext, "8888" short token expired, "9999" long token
 * expired, "7777" app too old. Logins set the cookies LONG_TOKEN and SHORT_TOKEN; the app sends
 * "Cookie: TOKEN=<short token>". The host name of a request does not matter, so a hosts file
 * (stubs/backend/hosts, -Djdk.net.hosts.file) can send the names written in the app here; for their
 * https:// addresses it also listens with TLS (startHttps, a certificate made here for those names and
 * 127.0.0.1, which clients trust through stubs/backend/tls/truststore.p12, password "changeit").
 *
 * Start: java stubs.backend.BackendServer [port] [--phone=..] [--idcard=..] [--name=..]
 * [--password=..] [--short-token-seconds=..] [--https-port=..] [--mall-port=..] (the shop's APIs, the
 * app's port 11002) [--documents-port=..] (the document server, port 80); the port defaults to 18090,
 * 0 takes any free port.
 */
package stubs.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.LongSupplier;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    public static final int DEFAULT_PORT = 18090;

    private final Store store;
    private final Endpoints endpoints;
    private HttpServer http;
    private HttpsServer https;
    private HttpServer mall;
    /** The shop's port, shared by mall (plain HTTP) and mallTls. */
    private ServerSocket mallPort;
    private HttpsServer mallTls;
    private HttpServer documents;
    private ExecutorService executor;
    private volatile String baseUrl;

    /** A server with the seed account 13800000000 / abc123 (ID card 110101195001010017). */
    public BackendServer() {
        this(new Store.Config(), System::currentTimeMillis);
    }

    /** A server whose one seed account has the given phone, ID card number, name and password. */
    public BackendServer(String phone, String idCard, String name, String password) {
        this(config(phone, idCard, name, password), System::currentTimeMillis);
    }

    BackendServer(Store.Config config, LongSupplier clock) {
        this.store = new Store(config, clock);
        this.endpoints = new Endpoints(store, this);
    }

    private static Store.Config config(String phone, String idCard, String name, String password) {
        Store.Config c = new Store.Config();
        c.seedPhone = phone;
        c.seedIdCard = idCard;
        c.seedName = name;
        c.seedPassword = password;
        return c;
    }

    /** Starts listening on 127.0.0.1; port 0 takes any free port (see {@link #getPort()}). */
    public synchronized BackendServer start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return this;
    }

    /** Also answers with TLS on 127.0.0.1 (e.g. port 443 for the https:// host names in the app). */
    public synchronized BackendServer startHttps(int port) throws IOException {
        if (executor == null) {
            throw new IllegalStateException("start the plain listener first");
        }
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.setExecutor(executor);
        https.createContext("/", this::handle);
        https.start();
        return this;
    }

    /** The TLS context of the certificate made here for the app's host names. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("tls.p12")) {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Also answers the shop's APIs (the app's http://...:11002/shop-... and similar addresses) on this
     * port of 127.0.0.1, in plain HTTP and with TLS alike (the app calls it both ways); a second
     * call does nothing.
     */
    public synchronized BackendServer startMall(int port) throws IOException {
        if (executor == null) {
            throw new IllegalStateException("start the plain listener first");
        }
        if (mall == null) {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            mallPort = new ServerSocket(port, 50, loopback);
            mall = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            mall.setExecutor(executor);
            mall.createContext("/", this::handle);
            mall.start();
            mallTls = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
            mallTls.setHttpsConfigurator(new HttpsConfigurator(tls()));
            mallTls.setExecutor(executor);
            mallTls.createContext("/", this::handle);
            mallTls.start();
            ServerSocket shared = mallPort;
            int plain = mall.getAddress().getPort();
            int secure = mallTls.getAddress().getPort();
            executor.execute(() -> {
                while (!shared.isClosed()) {
                    try {
                        Socket client = shared.accept();
                        executor.execute(() -> pass(client, plain, secure));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
        return this;
    }

    /**
     * Passes one connection of the shop's port to the plain or the TLS listener, by its first byte
     * (22 begins a TLS handshake), and the listener's answer back.
     */
    private void pass(Socket client, int plain, int secure) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            int first = in.read();
            if (first < 0) {
                return;
            }
            try (Socket listener = new Socket(InetAddress.getByName("127.0.0.1"), first == 22 ? secure : plain)) {
                OutputStream up = listener.getOutputStream();
                up.write(first);
                java.util.concurrent.Future<?> back = executor.submit(() -> {
                    listener.getInputStream().transferTo(c.getOutputStream());
                    c.shutdownOutput();
                    return null;
                });
                in.transferTo(up);
                listener.shutdownOutput();
                back.get();
            }
        } catch (IOException | java.util.concurrent.ExecutionException | java.util.concurrent.RejectedExecutionException e) {
            // the connection ended
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Also answers plain HTTP on this port of 127.0.0.1 (80: the document server of the app's
     * http:// download addresses, see DocumentEndpoints); a second call does nothing.
     */
    public synchronized BackendServer startDocuments(int port) throws IOException {
        if (executor == null) {
            throw new IllegalStateException("start the plain listener first");
        }
        if (documents == null) {
            documents = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            documents.setExecutor(executor);
            documents.createContext("/", this::handle);
            documents.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (documents != null) {
            documents.stop(0);
            documents = null;
        }
        if (mall != null) {
            try {
                mallPort.close();
            } catch (IOException e) {
                // already closed
            }
            mallTls.stop(0);
            mall.stop(0);
            mall = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            baseUrl = null;
        }
    }

    public synchronized int getPort() {
        if (http == null) {
            throw new IllegalStateException("not started");
        }
        return http.getAddress().getPort();
    }

    /** This server's own address, as getInitConfig gives it to the app: http://127.0.0.1:port/ */
    public String getBaseUrl() {
        if (baseUrl == null) {
            throw new IllegalStateException("not started");
        }
        return baseUrl;
    }

    /** How long a short token lives; a test may shorten it to let a token run out. */
    public void setShortTokenTtlMillis(long millis) {
        synchronized (store) {
            store.config.shortTokenTtlMillis = millis;
        }
    }

    /** Test hook: the newest SMS code sent to a phone, or null when none was sent. */
    public String smsCode(String phone) {
        synchronized (store) {
            Store.SmsCode s = store.smsByPhone.get(phone);
            return s == null ? null : s.code;
        }
    }

    /** Test hook: a new account, as a registration makes it, so a test may change or cancel its own. */
    public void addAccount(String phone, String idCard, String name, String password) {
        synchronized (store) {
            store.createAccount(phone, idCard, name, name, Store.md5(password));
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = normalise(ex.getRequestURI().getPath());
            String[] parts = path.split("/", 3);
            Reply reply = null;
            if (parts.length == 3 && "files".equals(parts[1])) {
                reply = file(parts[2]);
            } else if (parts.length == 3 && ("common".equals(parts[1]) || "secure".equals(parts[1]))) {
                Req req = request(ex, parts[2]);
                synchronized (store) {
                    reply = endpoints.dispatch(parts[1], req);
                }
            } else {
                Req req = request(ex, path);
                synchronized (store) {
                    reply = endpoints.dispatchMall(req);
                }
            }
            if (reply == null) {
                reply = Reply.error(Reply.FAIL, "接口不存在：" + path);
                reply.status = 404;
            }
            send(ex, reply);
        } catch (RuntimeException e) {
            Reply reply = Reply.error(Reply.FAIL, "服务器内部错误");
            reply.status = 500;
            send(ex, reply);
        } finally {
            ex.close();
        }
    }

    /** Drops blanks around the path (the app has URLs with trailing spaces) and empty segments. */
    static String normalise(String path) {
        StringBuilder sb = new StringBuilder();
        for (String s : path.trim().split("/")) {
            s = s.trim();
            if (!s.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "/").append(s);
            }
        }
        return sb.toString();
    }

    private static Req request(HttpExchange ex, String api) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Map<String, Object[]> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), fields);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Multipart.parse(body, type, fields, files);
        } else if (type != null && type.toLowerCase().startsWith("application/json") && body.length > 0) {
            parseJson(new String(body, StandardCharsets.UTF_8), fields);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        return new Req(api, fields, files, token(ex.getRequestHeaders()));
    }

    private static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.put(name, value);
        }
    }

    /** The plain members of a JSON object body, as form fields. */
    private static void parseJson(String text, Map<String, String> fields) {
        com.google.gson.JsonElement json = com.google.gson.JsonParser.parseString(text);
        if (!json.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, com.google.gson.JsonElement> e : json.getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                fields.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }

    /** The TOKEN cookie of the request. */
    private static String token(Headers headers) {
        List<String> cookies = headers.get("Cookie");
        if (cookies == null) {
            return "";
        }
        for (String line : cookies) {
            for (String c : line.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0 && "TOKEN".equals(c.substring(0, eq).trim())) {
                    return c.substring(eq + 1).trim();
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes = reply.raw != null ? reply.raw : reply.body.toString().getBytes(StandardCharsets.UTF_8);
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", reply.contentType != null ? reply.contentType : "application/json;charset=UTF-8");
        for (String c : reply.cookies) {
            h.add("Set-Cookie", c);
        }
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * An uploaded photo, or a plain one-colour placeholder for the pictures of the catalogue
     * (header-, module-, article-, activity-) and the retirement office's scans (material-); null for anything else.
     */
    private Reply file(String name) throws IOException {
        byte[] bytes = null;
        synchronized (store) {
            for (Account a : store.accounts.values()) {
                if (a.photos.containsKey(name)) {
                    bytes = a.photos.get(name);
                }
            }
        }
        if (bytes == null && !name.matches("(header|module|article|activity|material)-[A-Za-z0-9]+\\.png")) {
            return null;
        }
        if (bytes == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < 96; y++) {
                for (int x = 0; x < 96; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
        }
        Reply r = Reply.ok();
        r.raw = bytes;
        r.contentType = "image/png";
        return r;
    }

    // ---- command line -------------------------------------------------------------------------

    public static void main(String[] args) throws IOException, InterruptedException {
        Store.Config c = new Store.Config();
        int port = DEFAULT_PORT;
        int httpsPort = -1;
        int mallPort = -1;
        int documentsPort = -1;
        for (String a : args) {
            if (a.startsWith("--phone=")) {
                c.seedPhone = a.substring(8);
            } else if (a.startsWith("--idcard=")) {
                c.seedIdCard = a.substring(9);
            } else if (a.startsWith("--name=")) {
                c.seedName = a.substring(7);
            } else if (a.startsWith("--password=")) {
                c.seedPassword = a.substring(11);
            } else if (a.startsWith("--short-token-seconds=")) {
                c.shortTokenTtlMillis = Long.parseLong(a.substring(22)) * 1000;
            } else if (a.startsWith("--https-port=")) {
                httpsPort = Integer.parseInt(a.substring(13));
            } else if (a.startsWith("--mall-port=")) {
                mallPort = Integer.parseInt(a.substring(12));
            } else if (a.startsWith("--documents-port=")) {
                documentsPort = Integer.parseInt(a.substring(17));
            } else {
                port = Integer.parseInt(a);
            }
        }
        BackendServer server = new BackendServer(c, System::currentTimeMillis).start(port);
        if (httpsPort >= 0) {
            server.startHttps(httpsPort);
        }
        if (mallPort >= 0) {
            server.startMall(mallPort);
        }
        if (documentsPort >= 0) {
            server.startDocuments(documentsPort);
        }
        System.out.println("Backend stand-in listening on " + server.getBaseUrl()
                + " (seed account " + c.seedPhone + " / " + c.seedIdCard + ")");
        System.out.println(String.join("\n", server.endpoints.names()));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
