/*
 * Serves fixed bodies on a loopback port for tests and keeps a record of each request it receives.
 * Routes are added with serve, url builds addresses from the port the system picked, and close
 * stops the server at once.
 */
package cn.com.solvovex.mhsc;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A tiny HTTP server on 127.0.0.1 (port 0) for the tests: serves fixed bodies by path and records each request
 * as "METHOD path".
 */
final class LoopbackServer implements AutoCloseable {
    /**
     * The server's handler threads add to this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    LoopbackServer() throws IOException {
        // Port 0 lets the system choose a free port; url reads the real one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    LoopbackServer serve(String path, String contentType, byte[] body) {
        server.createContext(path, exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            // The request body is read to the end before answering, even though it is never used.
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().add("Content-Type", contentType);
            // The reply length is fixed from the body, so the body must not change after serve.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return this;
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
