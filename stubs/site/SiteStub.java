// Stand-in for the site's WordPress REST routes: GET /wp-json/rf/v1/app-version and POST /wp-json/rf/v1/fcm-register.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Serves on 127.0.0.1 only. app-version answers the JSON it was given; fcm-register answers 401
 * when the request has neither an X-WP-Nonce header nor a seller_token in its body, else 200, and
 * keeps and prints every registration it was sent.
 * Run: java stubs/site/SiteStub.java <port> <app-version.json>
 */
public final class SiteStub {
    private static final Pattern SELLER_TOKEN = Pattern.compile("\"seller_token\"\\s*:\\s*\"[^\"]+\"");

    public final HttpServer server;
    public final String versionJson;
    public final List<Registration> registrations = Collections.synchronizedList(new ArrayList<>());
    /** A status a caller sets for fcm-register to answer instead; 0 = answer as above. */
    public volatile int status;

    /**
     * One POST to fcm-register: its X-WP-Nonce and Cookie headers (null when absent), its body and
     * the status it was answered.
     */
    public static final class Registration {
        public final String nonce;
        public final String cookie;
        public final String body;
        public final int status;

        Registration(String nonce, String cookie, String body, int status) {
            this.nonce = nonce;
            this.cookie = cookie;
            this.body = body;
            this.status = status;
        }

        @Override
        public String toString() {
            return "fcm-register HTTP " + status + " X-WP-Nonce=" + nonce + " Cookie=" + cookie + " body=" + body;
        }
    }

    private SiteStub(HttpServer server, String versionJson) {
        this.server = server;
        this.versionJson = versionJson;
    }

    /** Port 0 takes any free port; port() tells which. */
    public static SiteStub start(int port, String versionJson) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        SiteStub stub = new SiteStub(server, versionJson);
        // Both routes answer every HTTP method, and any longer path too, since HttpServer contexts
        // match by prefix; WordPress answers 404 rest_no_route when the method or path is not
        // registered.
        server.createContext("/wp-json/rf/v1/app-version", stub::appVersion);
        server.createContext("/wp-json/rf/v1/fcm-register", stub::fcmRegister);
        server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void appVersion(HttpExchange exchange) throws IOException {
        answer(exchange, 200, versionJson);
    }

    private void fcmRegister(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String nonce = exchange.getRequestHeaders().getFirst("X-WP-Nonce");
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        // Any non-blank nonce passes, with or without a cookie, while WordPress checks an
        // X-WP-Nonce against the logged-in user's session and answers 403 when it fails.
        boolean authorised = (nonce != null && !nonce.isBlank()) || SELLER_TOKEN.matcher(body).find();
        int status = this.status != 0 ? this.status : authorised ? 200 : 401;
        Registration registration = new Registration(nonce, cookie, body, status);
        registrations.add(registration);
        System.out.println(registration);
        answer(exchange, status, authorised ? "{\"ok\":true}" : "{\"code\":\"rest_forbidden\"}");
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        SiteStub stub = start(Integer.parseInt(args[0]), Files.readString(Path.of(args[1])));
        System.out.println("Site stand-in on http://127.0.0.1:" + stub.port());
    }
}
