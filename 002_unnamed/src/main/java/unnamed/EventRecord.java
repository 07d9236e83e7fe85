package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Builds one telemetry event, appends it as a JSON line to the local event log, and may queue it
 * for upload.
 */
public final class EventRecord implements Job2 {
    public final long timeMs;

    public final long elapsedMs;

    public final DiagnosticsReporter config;

    public final String event;

    public final String scope;

    public final Map fields;

    public final long threadId;

    public final String thread;

    public final boolean remote;

    public final String lang;

    public EventRecord(long timeMs, long elapsedMs, DiagnosticsReporter config, String event, String scope, Map fields, long threadId, String thread, boolean remote, String lang) {
        this.timeMs = timeMs;
        this.elapsedMs = elapsedMs;
        this.config = config;
        this.event = event;
        this.scope = scope;
        this.fields = fields;
        this.threadId = threadId;
        this.thread = thread;
        this.remote = remote;
        this.lang = lang;
    }

    @Override
    public final Object invoke() {
        try {
            long timeMs = this.timeMs;
            long elapsedMs = this.elapsedMs;
            DiagnosticsReporter config = this.config;
            String event = this.event;
            String scope = this.scope;
            Map fields = this.fields;
            long threadId = this.threadId;
            String thread = this.thread;
            boolean remote = this.remote;
            String lang = this.lang;
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("schema", 2).put("time_ms", timeMs).put("elapsed_ms", elapsedMs).put("process", config.sessionId).put("event", event).put("scope", scope);
            Set keys = Hashing.allowedKeys;
            jSONObject.put("fields", Hashing.toJson(fields)).put("thread_id", threadId).put("thread", thread);

            // Reports events dropped since the last written record, then resets the count so each
            // drop is reported once.
            long dropped = config.droppedCount;
            if (dropped > 0L) {
                jSONObject.put("dropped_before", dropped);
                config.droppedCount = 0L;
            }
            FileStore eventLog = config.eventOutbox;
            String json = jSONObject.toString();
            json.getClass();
            long now = System.currentTimeMillis();
            // The log's current file and write mark are only changed while holding the log's lock.
            synchronized (eventLog) {
                Charset charset = EncodingDefaults.charset;
                byte[] bytes = json.getBytes(charset);
                bytes.getClass();
                // Records over 16384 bytes, measured without the newline, throw before any file is
                // touched.
                if (bytes.length > 16384) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                ((File) eventLog.directory).mkdirs();
                byte[] line = json.concat("\n").getBytes(charset);
                line.getClass();
                File file = (File) eventLog.content;
                // start a new log file when there is none or the current one would grow past 1 MiB
                rotate: {
                    if (file != null) {
                        if (file.exists()) {
                            long length = file.length();
                            if ((long) line.length + length <= 1048576L) {
                                break rotate;
                            }
                        }
                    }

                    // A file of 1048000 bytes plus a 600-byte line would reach 1048600 and rotate.
                    // The random suffix separates files started in the same millisecond.
                    file = new File((File) eventLog.directory, "events-" + now + "-" + StringUtils3.takeLast(Hashing.randomId(), 8) + ".jsonl");
                    eventLog.content = file;
                }

                // Opened in append mode so earlier lines are kept.
                FileOutputStream stream = new FileOutputStream(file, true);

                try {
                    stream.write(line);
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        BridgeHelpers.closeSafely(stream, error);
                    }
                }

                stream.close();
                eventLog.markWritten(now);
            }

            // Remote queuing needs remote, usage analytics enabled and a started config.
            if (remote) {
                if (config.usageAnalytics) {
                    if (config.started) {
                        FileStore outbox = config.ioQueue;
                        if (outbox == null) {
                            Checks.throwUninitialized("outbox");
                            throw null;
                        }

                        JSONObject request = new JSONObject().put("appId", "YOUR_APP_ID").put("page", scope);
                        JSONObject props = Hashing.toJson(fields).put("eventId", event).put("timestamp", timeMs).put("event_uuid", Hashing.randomId());
                        Iterable iterable = CollectionUtils2.take(3, StringUtils3.split(config.appVersion, new char[]{'.'}));
                        ArrayList parts = new ArrayList<>(CollectionUtils3.collectionSize(iterable));
                        for (String part : (Iterable<String>) iterable) {
                            // Parts that are not integers count as 0.
                            Integer parsed = NumberParser.parseIntOrNull(part);
                            parts.add(Integer.valueOf(parsed != null ? parsed.intValue() : 0));
                        }

                        // versionCode is major * 10000 + minor * 100 + patch
                        Integer major = (Integer) CollectionUtils2.getOrNull(0, parts);
                        int versionCode = (major != null ? major.intValue() : 0) * 10000;
                        Integer minor = (Integer) CollectionUtils2.getOrNull(1, parts);
                        versionCode = (minor != null ? minor.intValue() : 0) * 100 + versionCode;
                        Integer patch = (Integer) CollectionUtils2.getOrNull(2, parts);
                        JSONObject payload = request.put("properties",
                                props.put("versionCode", versionCode + (patch != null ? patch.intValue() : 0))
                                .put("versionName", config.appVersion).put("channel", "production").put("deviceKey", config.installationId)
                                .put("platform", "android").put("lang", lang));
                        payload.getClass();
                        synchronized (outbox) {
                            JSONObject entry = new JSONObject();
                            Set entryKeys = Hashing.allowedKeys;
                            JSONObject record = entry.put("id", Hashing.randomId()).put("attempts", 0).put("payload", payload);
                            String serialized = record.toString();
                            serialized.getClass();
                            byte[] bytes = serialized.getBytes(EncodingDefaults.charset);
                            bytes.getClass();
                            // Records whose serialized form exceeds 8192 bytes are not queued and
                            // trigger no persist.
                            if (bytes.length <= 8192) {
                                ((LinkedHashMap) outbox.content).put(record.getString("id"), record);
                                // drop the oldest entries beyond 1000
                                while (((LinkedHashMap) outbox.content).size() > 1000) {
                                    LinkedHashMap entries = (LinkedHashMap) outbox.content;
                                    Set set = entries.keySet();
                                    set.getClass();
                                    // LinkedHashMap keeps insertion order, so the first key is the
                                    // earliest queued.
                                    entries.remove(CollectionUtils2.first(set));
                                }
                                // Persists after trimming, so the stored outbox never holds more
                                // than 1000 entries.
                                outbox.persist();
                            }
                        }

                        FileStore queue = config.ioQueue;
                        if (queue == null) {
                            Checks.throwUninitialized("outbox");
                            throw null;
                        }

                        int size;
                        // Only the size is read under the lock; the upload decision runs after it
                        // is released.
                        synchronized (queue) {
                            size = ((LinkedHashMap) queue.content).size();
                        }

                        // Upload starts once 20 entries are queued, or on every app_open.
                        if (size >= 20 || event.equals("app_open")) {
                            config.maybeStartUsageUpload();
                        }
                    }
                }
            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Rethrows checked exceptions unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
