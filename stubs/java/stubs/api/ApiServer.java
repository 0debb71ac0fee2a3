// Stand-in for the site's web API, written for the tests and the README's start command: an HTTPS
// server on 127.0.0.1:443 answering every host the app names (messenger.example, talkly.example,
// app.example, app-host.example), which the run points here through its hosts file and trust store.
// Not the real site; the work per call is in Store, the starting data in Seed.
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {
    /** One request as received: its host, path, form or multipart fields and the answer's status. */
    public static final class Request {
        public final String method, host, path;
        public final Map<String, String> params;
        public final List<String> files;
        public volatile Integer userId;
        public volatile int status;

        Request(String method, String host, String path, Map<String, String> params, List<String> files) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.files = files;
        }

        @Override
        public String toString() {
            return method + " https://" + host + "/" + path + " " + params + (files.isEmpty() ? "" : " files=" + files)
                    + " -> " + status;
        }
    }

    private static final String STOP_PATH = "__stub/stop";
    private static ApiServer running;

    private final Store store = new Store();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpsServer server;
    private final ExecutorService executor;

    private ApiServer(HttpsServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /**
     * Starts the server once (later calls return the running one). Reads the PKCS12 key store from
     * -Dstubs.keystore (default target/stub-tls/server.p12, password -Dstubs.storepass or "stubpass")
     * and listens on -Dstubs.bind (default 127.0.0.1), port -Dstubs.port or 443.
     */
    public static synchronized ApiServer start() {
        if (running != null) {
            return running;
        }
        try {
            String keystore = System.getProperty("stubs.keystore", "target/stub-tls/server.p12");
            char[] password = System.getProperty("stubs.storepass", "stubpass").toCharArray();
            int port = Integer.getInteger("stubs.port", 443);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                keys.load(in, password);
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            HttpsServer server = bind(port);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            ExecutorService executor = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "stub-api");
                thread.setDaemon(true);
                return thread;
            });
            ApiServer api = new ApiServer(server, executor);
            server.createContext("/", api::handle);
            server.setExecutor(executor);
            server.start();
            running = api;
            return api;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in API server did not start", e);
        }
    }

    /**
     * Binds the port. If it is taken by this same JVM's server from another class loader (another
     * Robolectric sandbox), that one is asked to stop first.
     */
    private static HttpsServer bind(int port) throws Exception {
        InetSocketAddress address = new InetSocketAddress(System.getProperty("stubs.bind", "127.0.0.1"), port);
        try {
            return HttpsServer.create(address, 0);
        } catch (BindException taken) {
            try {
                URL url = new URL("https://messenger.example:" + port + "/" + STOP_PATH + "?pid=" + ProcessHandle.current().pid());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                throw taken;
            }
            for (int i = 0; ; i++) {
                try {
                    return HttpsServer.create(address, 0);
                } catch (BindException stillTaken) {
                    if (i == 40) {
                        throw stillTaken;
                    }
                    Thread.sleep(50);
                }
            }
        }
    }

    /** The running server, started if need be. */
    public static ApiServer get() {
        return start();
    }

    /** The running server's data. */
    public static Store store() {
        return start().store;
    }

    /** Stops this server; a later start() makes a new one with fresh data. */
    public void stop() {
        synchronized (ApiServer.class) {
            if (running == this) {
                running = null;
            }
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/{2,}", "/");
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Store.Part> files = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceAll("^.*boundary=\"?([^\";]+)\"?.*$", "$1"), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            if (path.equals(STOP_PATH)) {
                boolean mine = String.valueOf(ProcessHandle.current().pid()).equals(params.get("pid"));
                send(exchange, mine ? 200 : 403, "text/plain", new byte[0]);
                if (mine) {
                    new Thread(this::stop).start();
                }
                return;
            }
            Request request = new Request(exchange.getRequestMethod(), host, path, params, new ArrayList<>(files.keySet()));
            requests.add(request);
            String token = token(exchange);
            request.userId = store.userIdForToken(token);
            Store.Reply reply = store.call(exchange.getRequestMethod(), path, params, files, token);
            request.status = reply.status;
            if (reply.media != null) {
                send(exchange, reply.status, reply.media.contentType, reply.media.bytes);
            } else {
                send(exchange, reply.status, "application/json; charset=utf-8", Json.write(reply.body).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    Json.write(Store.map("success", false, "message", "Serverfejl: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The token from "Authorization: Bearer ..." or else the cn_auth_key cookie. */
    private static String token(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ") && !auth.substring(7).isBlank()) {
            return auth.substring(7).trim();
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("cn_auth_key")) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Store.Part> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                return;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headers.replaceAll("(?s)^.*?\\bname=\"([^\"]*)\".*$", "$1");
            if (headers.contains("filename=\"")) {
                String fileName = headers.replaceAll("(?s)^.*filename=\"([^\"]*)\".*$", "$1");
                String type = headers.matches("(?is).*content-type:.*")
                        ? headers.replaceAll("(?is)^.*content-type:\\s*([^\\r\\n]+).*$", "$1").trim() : "application/octet-stream";
                files.put(name, new Store.Part(fileName, type, content));
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
