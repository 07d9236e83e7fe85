/*
 * Sends JSON events over HTTP in two ways: a small page-log POST, and an envelope upload that
 * frames an event and a streamed attachment as newline-separated JSON headers and bodies under a
 * fixed length. Each request schedules a ConnectionTimeout task for its connection on a
 * single-thread executor, before any I/O, and cancels it in finally, where the connection is also
 * disconnected. The volatile closed flag is read at several points of a non-diagnostic upload. The
 * connection of such an upload is published in activeConnection while it is in flight.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.Result;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventUploader {
    /**
     * Source of every connection both methods open; each result is cast to HttpURLConnection.
     */
    public final ConnectionFactory connectionFactory = new TelemetryEndpoint();
    /**
     * One worker thread runs all timeout tasks.
     */
    public final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1, new NamedDaemonThreadFactory(0));
    public volatile boolean closed = false;
    public volatile HttpURLConnection activeConnection = null;

    public EventUploader() {
        // Cancelled timeout tasks leave the queue at once instead of sitting there until their
        // delay runs out, which matters because nearly every request cancels its task.
        this.scheduler.setRemoveOnCancelPolicy(true);
    }

    /**
     * Returns true only for a 2xx status; connect or write errors propagate as IOException, and
     * finally still cancels the timer and disconnects.
     */
    public final boolean postPageLog(JSONObject event) throws IOException {
        byte[] bytes;
        HttpURLConnection httpURLConnection = (HttpURLConnection) this.connectionFactory.openConnection2("https://events.example/open/event/pageLog");
        // Scheduled before connecting, so the 10-second task spans connect, write and response;
        // cancel(false) does not interrupt the task if it has already started.
        Future f = this.scheduler.schedule(new ConnectionTimeout(httpURLConnection, 0), 10, TimeUnit.SECONDS);
        try {
            String body = event.toString();
            body.getClass();
            bytes = body.getBytes(TextEncoding.CHARSET);
            bytes.getClass();
            // Redirects are not followed, so a 3xx reply falls outside 200..299 and yields false.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // Declares the exact byte count, so the body is streamed rather than buffered and must
            // be exactly bytes.length long.
            httpURLConnection.setFixedLengthStreamingMode(bytes.length);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                outputStream.write(bytes);
            } catch (Throwable th) {
                // The stream is closed with the pending throwable passed along, and that throwable
                // is rethrown.
                CloseUtils.closeSafely(outputStream, th);
                throw th;
            }
            // Closing the stream finishes the request body before the status is read.
            outputStream.close();
            int responseCode = httpURLConnection.getResponseCode();
            // For example 204 gives true, while 301 or 404 give false.
            return 200 <= responseCode && responseCode < 300;
        } finally {
            f.cancel(false);
            httpURLConnection.disconnect();
        }
    }

    /**
     * Returns false without sending when a non-diagnostic call finds closed set, when event_id is
     * not 32 lowercase hex characters, or when the attachment length is out of range. After
     * sending, it returns true only for status 200 and a reply whose id equals the event_id.
     * Diagnostic calls ignore closed and never touch activeConnection.
     */
    public final boolean uploadEnvelope(JSONObject event, long attachmentLength, Job2 attachmentSource, boolean diagnostic) throws IOException, JSONException {
        String fileName;
        String contentType;
        Boolean result;
        if (diagnostic || !this.closed) {
            fileName = diagnostic ? "mobile-diagnostic.json" : "mobile-logs.zip";
            if (diagnostic) {
                contentType = "application/json";
            } else {
                contentType = "application/zip";
            }
            String optString = event.optString("event_id");
            optString.getClass();
            // A missing event_id makes optString return an empty string, which fails this match.
            Pattern compile = Pattern.compile("[a-f0-9]{32}");
            compile.getClass();
            if (!compile.matcher(optString).matches()) {
                Logger3.requireFailed("Failed requirement.");
                return false;
            } else if (1 <= attachmentLength && attachmentLength < 20971521) {
                String eventJson = event.toString();
                eventJson.getClass();
                byte[] bytes = eventJson.getBytes(TextEncoding.CHARSET);
                bytes.getClass();
                String envelopeHeader = new JSONObject().put("event_id", event.getString("event_id")).put("dsn", "https://YOUR_SENTRY_KEY@crash.example/4").toString();
                // The event item's length is its byte count under TextEncoding.CHARSET, the same
                // encoding used to write it.
                JSONObject eventHeader = new JSONObject().put("type", "event").put("length", bytes.length);
                Charset charset = TextEncoding.CHARSET;
                // Four lines go first: the envelope header, the event item header, the event JSON
                // and the attachment item header. The attachment bytes follow them, then one
                // closing newline. The attachment header states attachmentLength, which must equal
                // the bytes the source yields.
                String envelope = envelopeHeader + "\n" + eventHeader + "\n" + new String(bytes, charset) + "\n" + new JSONObject().put("type", "attachment").put("filename", fileName).put("content_type", contentType).put("length", attachmentLength) + "\n";
                byte[] envelopeBytes = envelope.getBytes(charset);
                envelopeBytes.getClass();
                // Envelope items, the attachment and the trailing newline.
                long length = attachmentLength + ((long) envelopeBytes.length) + 1;
                // For example, 300 envelope bytes and a 1000-byte attachment give a declared
                // length of 1301.
                HttpURLConnection httpURLConnection = (HttpURLConnection) this.connectionFactory.openConnection2("https://crash.example/api/4/envelope/");
                Future f = this.scheduler.schedule(new ConnectionTimeout(httpURLConnection, 1), 60, TimeUnit.SECONDS);
                try {
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setConnectTimeout(15000);
                    // These limits apply per operation; the 60-second task covers the request as a
                    // whole.
                    httpURLConnection.setReadTimeout(45000);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-sentry-envelope");
                    // A body longer or shorter than this count makes the fixed-length output
                    // stream throw an IOException.
                    httpURLConnection.setFixedLengthStreamingMode(length);
                    // Non-diagnostic uploads expose their connection while in flight.
                    if (!diagnostic) {
                        this.activeConnection = httpURLConnection;
                        // Checking again after publishing catches a close that came after the
                        // check at entry; this early return still runs finally.
                        if (this.closed) {
                            return false;
                        }
                    }
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    try {
                        outputStream.write(envelopeBytes);
                        // The attachment is opened only after the envelope lines are written, so
                        // nothing is opened when earlier checks fail; the result must be an
                        // InputStream.
                        Closeable attachment = (Closeable) attachmentSource.invoke();
                        try {
                            CommonUtils.copyStream((InputStream) attachment, outputStream, 16384);
                        } catch (Throwable th) {
                            CloseUtils.closeSafely(attachment, th);
                            throw th;
                        }
                        // Passing null closes the attachment on the success path.
                        CloseUtils.closeSafely(attachment, null);
                        // Byte 10 is the closing newline counted by the +1 in the declared length.
                        outputStream.write(10);
                    } catch (Throwable th) {
                        CloseUtils.closeSafely(outputStream, th);
                        throw th;
                    }
                    outputStream.close();
                    int responseCode = httpURLConnection.getResponseCode();
                    // Non-2xx replies are read from the error stream, which may be null; that case
                    // is handled below.
                    InputStream responseStream = 200 <= responseCode && responseCode < 300 ? httpURLConnection.getInputStream() : httpURLConnection.getErrorStream();
                    byte[] b;
                    if (responseStream != null) {
                        try {
                            // Read at most one byte past the 4096-byte limit.
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            while (byteArrayOutputStream.size() <= 4096) {
                                // Each read asks for at most 4097 minus the bytes held, so the
                                // buffer never exceeds 4097. With 4096 bytes held, one more byte
                                // is read and the loop ends, which marks the reply as too long.
                                int read = responseStream.read(buffer, 0, Math.min(buffer.length, 4097 - byteArrayOutputStream.size()));
                                if (read < 0) {
                                    break;
                                }
                                byteArrayOutputStream.write(buffer, 0, read);
                            }
                            b = byteArrayOutputStream.toByteArray();
                        } catch (Throwable th) {
                            CloseUtils.closeSafely(responseStream, th);
                            throw th;
                        }
                        responseStream.close();
                    } else {
                        // With no stream the body is empty; for a 200 status it then fails to
                        // parse as JSON and gives false.
                        b = new byte[0];
                    }
                    // A reply over 4096 bytes, or a close seen during a non-diagnostic upload,
                    // gives false even on success.
                    if (b.length > 4096 || (this.closed && !diagnostic)) {
                        return false;
                    }
                    String responseBody = new String(b, TextEncoding.CHARSET);
                    String eventId = event.getString("event_id");
                    eventId.getClass();
                    // Only exactly 200 counts; other 2xx codes return false.
                    if (responseCode == 200) {
                        Object outcome;
                        try {
                            // Any parse error is caught as a Result.Failure, which is replaced
                            // with false below.
                            outcome = Results.constructor_impl(Boolean.valueOf(CommonUtils.objectsEqual(new JSONObject(responseBody).optString("id"), eventId)));
                        } catch (Throwable th) {
                            outcome = Results.constructor_impl(new Result.Failure(th));
                        }
                        Boolean bool = Boolean.FALSE;
                        if (Results.isFailure_impl(outcome)) {
                            outcome = bool;
                        }
                        result = (Boolean) outcome;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    // activeConnection is cleared only if it still holds this connection, so a
                    // connection published by another call stays in place.
                    f.cancel(false);
                    if (!diagnostic) {
                        if (this.activeConnection == httpURLConnection) {
                            this.activeConnection = null;
                        }
                    }
                    httpURLConnection.disconnect();
                }
            } else {
                Logger3.requireFailed("Failed requirement.");
                return false;
            }
        }
        // Reached only when a non-diagnostic call finds closed set at entry.
        return false;
    }
}
