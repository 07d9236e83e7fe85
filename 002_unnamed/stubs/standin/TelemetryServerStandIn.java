// Stand-in for the app's telemetry server (not rebuilt; its addresses are hidden in the app): a small HTTP
// server on loopback that takes the diagnostics uploads as EventUploader sends them. POST
// /open/event/pageLog takes one usage event (JSON) and answers 200. POST /api/<project>/envelope/ takes a
// crash-report envelope (a header line, an item header and the event JSON, an item header and the
// attachment of the declared length, a newline) and answers 200 with {"id": <event_id>}. Uploads are kept
// in memory for whoever started the server. The app reaches it through the cast.telemetry.url setting
// (see unnamed.TelemetryEndpoint), e.g. System.setProperty("cast.telemetry.url", server.baseUrl()).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class TelemetryServerStandIn implements AutoCloseable {
    /** One crash-report envelope as received. */
    public static final class Envelope {
        public final String path;
        public final JSONObject header;
        public final JSONObject event;
        public final JSONObject attachmentHeader;
        public final byte[] attachment;

        Envelope(String path, JSONObject header, JSONObject event, JSONObject attachmentHeader, byte[] attachment) {
            this.path = path;
            this.header = header;
            this.event = event;
            this.attachmentHeader = attachmentHeader;
            this.attachment = attachment;
        }
    }

    public final List<JSONObject> pageLogs = new CopyOnWriteArrayList<>();
    public final List<Envelope> envelopes = new CopyOnWriteArrayList<>();
    /** When set, an envelope's answer waits (at most 10 s) until it is counted down. */
    public volatile CountDownLatch holdEnvelopes;
    private final HttpServer server;

    /** Starts on 127.0.0.1 at a free port. */
    public TelemetryServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "");
            } else if (path.equals("/open/event/pageLog")) {
                pageLogs.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                reply(exchange, 200, "{}");
            } else if (path.matches("/api/[0-9]+/envelope/")) {
                Envelope envelope = parseEnvelope(path, body);
                CountDownLatch hold = holdEnvelopes;
                if (hold != null) {
                    hold.await(10, TimeUnit.SECONDS);
                }
                envelopes.add(envelope);
                reply(exchange, 200, new JSONObject().put("id", envelope.header.getString("event_id")).toString());
            } else {
                reply(exchange, 404, "");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (JSONException | RuntimeException e) {
            reply(exchange, 400, "");
        }
    }

    private static Envelope parseEnvelope(String path, byte[] body) throws JSONException {
        int[] at = {0};
        JSONObject header = new JSONObject(line(body, at));
        JSONObject eventHeader = new JSONObject(line(body, at));
        byte[] event = Arrays.copyOfRange(body, at[0], at[0] + eventHeader.getInt("length"));
        at[0] += event.length + 1;
        JSONObject attachmentHeader = new JSONObject(line(body, at));
        int length = attachmentHeader.getInt("length");
        byte[] attachment = Arrays.copyOfRange(body, at[0], at[0] + length);
        if (at[0] + length + 1 != body.length || body[body.length - 1] != '\n') {
            throw new IllegalArgumentException("envelope length");
        }
        return new Envelope(path, header, new JSONObject(new String(event, StandardCharsets.UTF_8)), attachmentHeader, attachment);
    }

    private static String line(byte[] body, int[] at) {
        int start = at[0];
        int end = start;
        while (body[end] != '\n') {
            end++;
        }
        at[0] = end + 1;
        return new String(body, start, end - start, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
