// Stand-in for the app's feedback/update server, NOT the real one: a small loopback HTTP server
// for runs and tests on this machine, answering the two requests of net.FeedbackService.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

/**
 * POST /feedback (form fields content, mode, installDate): appends the feedback as one line to the
 * feedback file and answers 200; an empty content gets 400 with an error message.
 * GET /version/latest: answers the version file's content (JSON: versionCode, versionName,
 * downloadUrl).
 */
public class FeedbackServer {
    private final Path feedbackFile;
    private final Path versionFile;
    private HttpServer server;

    public FeedbackServer(Path feedbackFile, Path versionFile) {
        this.feedbackFile = feedbackFile;
        this.versionFile = versionFile;
    }

    /** Starts on the loopback address; port 0 picks a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/feedback", this::feedback);
        server.createContext("/version/latest", this::latest);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void feedback(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String content = form.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            answer(exchange, 400, "{\"error\":\"反馈内容不能为空\"}");
            return;
        }
        String line = "mode=" + form.get("mode") + "\tinstallDate=" + form.get("installDate")
                + "\t" + content.replace("\n", "\\n") + "\n";
        synchronized (this) {
            Files.writeString(feedbackFile, line, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        answer(exchange, 200, "{\"result\":\"ok\"}");
    }

    private void latest(HttpExchange exchange) throws IOException {
        answer(exchange, 200, Files.readString(versionFile, StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: FeedbackServer PORT FEEDBACK_FILE VERSION_FILE */
    public static void main(String[] args) throws IOException {
        FeedbackServer server = new FeedbackServer(Paths.get(args[1]), Paths.get(args[2]));
        System.out.println("feedback stand-in server on http://127.0.0.1:" + server.start(Integer.parseInt(args[0])) + "/");
    }
}
