/*
 * Runs one of two background jobs, chosen by variant. Variant 0 files an automatic diagnostic
 * report. Under a lock on the reporter's FileStore, it loads a JSON list of recent report keys,
 * keeps only valid entries from the past 24 hours, applies a daily cap and a 30-minute duplicate
 * window, and writes the list back with the new key. Only when a key was recorded does it then
 * fetch an attachment, build and upload an event, and log the outcome. Any other variant probes an
 * endpoint and, if the probe succeeds, posts a TaskRunnable to the scanner's Handler.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.Unit;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DiagnosticsTask implements Job2 {
    /**
     * Selects the branch in invoke. The four Object fields are cast differently in each branch, so
     * a constructor call with the wrong argument types only fails, with ClassCastException, when
     * invoke runs.
     */
    public final int variant;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public DiagnosticsTask(Object target, Object first, Object second, Object third, int variant) {
        this.variant = variant;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override  // unnamed.Job2
    public final Object invoke() {
        try {
            Unit unit;
            switch (this.variant) {
                case 0:
                    DiagnosticsReporter deviceKeyResolver = (DiagnosticsReporter) this.target;
                    String code = (String) this.first;
                    String detail = (String) this.second;
                    Map attrs = (Map) this.third;
                    // Reports are skipped unless both automaticReports and appEnabled are set.
                    // Both flags are read again after the attachment wait, so a change during that
                    // wait still stops the upload.
                    if (!deviceKeyResolver.automaticReports || !deviceKeyResolver.appEnabled) {
                        unit = Unit.INSTANCE;
                    } else {
                        String deviceKey = (String) attrs.get("device_key");
                        // A missing device_key contributes an empty string, so code "E1", detail
                        // "io" and no key hash the text "E1:io:".
                        String keySource = code + ':' + detail + ':' + (deviceKey == null ? "" : deviceKey);
                        String dedupeKey = Hashing.sha256Hex(keySource);
                        FileStore cacheState = deviceKeyResolver.uploadQueue;
                        long epochMillis = System.currentTimeMillis();
                        boolean recorded = false;
                        // The whole read-filter-write of the stored list happens under one lock on
                        // the FileStore. Without it, two reports running at once could both pass
                        // the checks and overwrite each other's entry.
                        synchronized (cacheState) {
                            Object parsed;
                            try {
                                Job2 versionedCodec = (Job2) cacheState.source;
                                String stringOrNull = (String) versionedCodec.invoke();
                                // A null stored value is read as an empty list. Text that fails to
                                // parse takes the failure branch and is also replaced by an empty
                                // array below.
                                parsed = Results.constructor_impl(new JSONArray(stringOrNull == null ? "[]" : stringOrNull));
                            } catch (Throwable error) {
                                parsed = Results.constructor_impl(new Result.Failure(error));
                            }
                            JSONArray array = (JSONArray) (Results.exceptionOrNull_impl(parsed) == null ? parsed : new JSONArray());
                            IntRange range = IntRanges.until(0, array.length());
                            ArrayList entries = new ArrayList<>();
                            Iterator iterator = range.iterator();
                            // Elements that are not JSON objects are dropped silently.
                            while (((IntProgressionIterator) iterator).hasNext()) {
                                JSONObject stored = array.optJSONObject(((IntProgressionIterator) iterator).nextInt());
                                if (stored != null) {
                                    entries.add(stored);
                                }
                            }
                            ArrayList validEntries = new ArrayList<>();
                            Iterator iterator2 = entries.iterator();
                            while (iterator2.hasNext()) {
                                Object next = iterator2.next();
                                JSONObject candidate = (JSONObject) next;
                                long optLong = candidate.optLong("at");
                                // Keeps an entry only if its timestamp lies in [now - 86400000,
                                // now], a 24-hour window. Entries with future timestamps, or with
                                // no "at" value (read as 0), are discarded.
                                if (epochMillis - 86400000L <= optLong && optLong <= epochMillis) {
                                    // Only keys of exactly 64 characters drawn from 0-9 and a-f
                                    // survive; all other entries are dropped.
                                    Pattern keyPattern = Pattern.compile("[a-f0-9]{64}");
                                    keyPattern.getClass();
                                    String storedKey = candidate.optString("key");
                                    storedKey.getClass();
                                    if (keyPattern.matcher(storedKey).matches()) {
                                        validEntries.add(next);
                                    }
                                }
                            }
                            // At most 20 reports per day; the same key within 30 minutes is skipped.
                            List recent = Collections2.take(validEntries, 20);
                            // With 20 or more valid entries nothing is recorded, and the report
                            // takes the same deduplicated logging path below as a key match.
                            if (recent.size() < 20) {
                                boolean duplicate = false;
                                Iterator iterator3 = recent.iterator();
                                while (iterator3.hasNext()) {
                                    JSONObject entry = (JSONObject) iterator3.next();
                                    // Example: a stored entry with the same key and at = now -
                                    // 1000000 (under 30 minutes) blocks the report, while at = now
                                    // - 2000000 would not.
                                    if (Checks.areEqual(entry.optString("key"), dedupeKey)
                                            && entry.optLong("at") > epochMillis - 1800000L) {
                                        duplicate = true;
                                        break;
                                    }
                                }
                                if (!duplicate) {
                                    ConnectionFactory errorSink = (ConnectionFactory) cacheState.sink;
                                    JSONObject newEntry = new JSONObject().put("key", dedupeKey).put("at", epochMillis);
                                    // The written list is the filtered entries plus the new one.
                                    // Expired or malformed entries are therefore pruned on every
                                    // successful record, and because recent holds fewer than 20
                                    // entries, the list never exceeds 20.
                                    ArrayList updated = new ArrayList<>(recent.size() + 1);
                                    updated.addAll(recent);
                                    updated.add(newEntry);
                                    String serialized = new JSONArray(updated).toString();
                                    serialized.getClass();
                                    errorSink.openConnection2(serialized);
                                    recorded = true;
                                }
                            }
                        }
                        if (recorded) {
                            String randomId = Hashing.randomId();
                            // The attachment bytes come from an EventTask run on diskExecutor. get
                            // waits at most 5 seconds, and a TimeoutException or a task failure
                            // propagates out of invoke through rethrow.
                            byte[] attachment = (byte[]) deviceKeyResolver.diskExecutor
                                    .submit(new EventTask(1, deviceKeyResolver, attrs)).get(5L, TimeUnit.SECONDS);
                            if (!deviceKeyResolver.automaticReports || !deviceKeyResolver.appEnabled) {
                                unit = Unit.INSTANCE;
                            } else {
                                JSONObject event = deviceKeyResolver.buildSentryEvent(randomId,
                                        "automatic", code, detail);
                                String kindOrNull = (String) attrs.get("kind");
                                // kind falls back to the report code when attrs has none, but the
                                // exception_kind tag below is added only when attrs gives an
                                // explicit kind.
                                String kind = kindOrNull == null ? code : kindOrNull;
                                String locations = (String) attrs.get("locations");
                                // The fingerprint is built from a fixed label, code, detail, kind
                                // and the first 16 characters of the locations hash; missing
                                // locations are hashed as an empty string.
                                List fingerprint = Lists.listOf(new String[]{"vmos-cast-mobile", code, detail, kind,
                                        Strings.take(Hashing.sha256Hex(locations == null ? "" : locations), 16)});
                                event.put("fingerprint", new JSONArray(fingerprint));
                                String str = (String) attrs.get("kind");
                                if (str != null) {
                                    event.getJSONObject("tags").put("exception_kind", str);
                                }
                                Object uploadResult;
                                try {
                                    EventUploader eventUploader = deviceKeyResolver.sanitizer;
                                    event.getClass();
                                    // An exception during upload is caught and turned into a
                                    // failure result, which counts as false below, so a failed
                                    // upload is still logged.
                                    uploadResult = Results.constructor_impl(eventUploader.uploadEnvelope(event, attachment.length,
                                        new MultiStepTask(7, attachment), true));
                                } catch (Throwable error) {
                                    uploadResult = ErrorReporter.createFailure(error);
                                }
                                Boolean success = (Boolean) (Results.isFailure_impl(uploadResult) ? Boolean.FALSE : uploadResult);
                                if (success) {
                                    // Only a successful upload stores randomId as
                                    // last_automatic_id; apply writes the preference
                                    // asynchronously.
                                    deviceKeyResolver.prefs.edit().putString("last_automatic_id", randomId).apply();
                                }
                                // The result is logged with the request id, the success flag and
                                // the code, whether or not the upload succeeded.
                                DiagnosticsReporter.logEvent(deviceKeyResolver, "automatic_report_result", "diagnostics", DiagnosticsReporter.pairsToMap(new KeyValue("request", randomId), new KeyValue("success",
                                        success), new KeyValue("code", code)), 8);
                                unit = Unit.INSTANCE;
                            }
                        } else {
                            DiagnosticsReporter.logEvent(deviceKeyResolver, "automatic_report_deduplicated", "diagnostics", DiagnosticsReporter.pairsToMap(new KeyValue("code", code)), 8);
                            unit = Unit.INSTANCE;
                        }
                    }
                    return unit;
                default:
                    AdbConnector adbConnector = (AdbConnector) this.target;
                    Endpoint endpoint = (Endpoint) this.first;
                    NetworkScanner scanner = (NetworkScanner) this.second;
                    ScanHit hit = (ScanHit) this.third;
                    // The probe runs on this task's thread. Only a reachable endpoint leads to a
                    // TaskRunnable being posted to scanner.links, which runs it on that Handler's
                    // looper thread.
                    if (adbConnector.registry.probe(endpoint.host, endpoint.port)) {
                        ((Handler) scanner.links).post((Runnable)new TaskRunnable(adbConnector, hit, endpoint, 24));
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked generic cast rethrows any throwable, checked ones included, without wrapping
     * it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
