/*
 * Collects app diagnostics, redacts them through Hashing helpers, and hands disk writes and
 * uploads to four single-thread executors with bounded queues. Events flow from enqueueEvent into
 * EventRecord tasks on the disk executor. Faults from reportFault are first logged as events and
 * then queued on the upload executor when automatic reports, the app flag and a started session
 * all allow it. Faults that arrive before startSession are buffered and replayed by its first
 * call. The settings toggles persist to the mobile_diagnostics preferences; the installation id
 * survives restarts, while the session id is new for each instance.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiagnosticsReporter implements FeatureSettings {

    public FileStore ioQueue;
    public final Handler mainHandler;
    public final ThreadPoolExecutor diskExecutor;
    /**
     * Hashed device keys already reported. reportDeviceOnline stops adding once the set holds 200,
     * and the synchronized wrapper lets callers on any thread add to it.
     */
    public final Set knownDevices;
    public final ThreadPoolExecutor manualUploadExecutor;
    public final ThreadPoolExecutor uploadExecutor;
    public final String appVersion;
    public final PackageInfo packageInfo;
    public final ThreadPoolExecutor usageUploadExecutor;
    /**
     * Set while a usage upload task is submitted. maybeStartUsageUpload uses compareAndSet, so
     * only one submission happens until the flag is cleared.
     */
    public final AtomicBoolean usageUploadInFlight;
    public final AtomicBoolean uploadInFlight;
    public final FileStore uploadQueue;
    public final File usageOutboxFile;
    public final PublishedRelease clientInfo;
    public final File lastCrashFile;
    public final FileStore eventOutbox;
    public final String installationId;
    public final String sessionId;
    public DiagnosticUpload sessionState;
    /**
     * Faults reported before startSession, each a Trio of sanitized code, source and detail. The
     * list is guarded by its own monitor and capped at four entries.
     */
    public final ArrayList pendingFaults;
    public final EventUploader sanitizer;
    /**
     * Volatile because settings calls and reporting threads read and write it without a lock. It
     * is loaded from the automatic preference, which defaults to true.
     */
    public volatile boolean automaticReports;
    public final File baseDir;
    public final SharedPreferences prefs;
    public volatile String language;
    public long lastEventTime;
    /**
     * Number of events rejected because the disk queue was full; it is incremented under this
     * object's lock.
     */
    public long droppedCount;
    public volatile boolean appEnabled;
    public boolean foreground;
    public volatile boolean usageAnalytics;
    public final Context context;
    /**
     * Becomes true on the first startSession and is never reset in this class. It gates both fault
     * uploads and usage uploads.
     */
    public volatile boolean started;

    public DiagnosticsReporter(Context context) throws PackageManager.NameNotFoundException {
        this.context = context;
        prefs = context.getSharedPreferences("mobile_diagnostics", 0);
        baseDir = new File(context.getFilesDir(), "diagnostics");
        eventOutbox = new FileStore(new File(baseDir, "events"), 9);
        mainHandler = new Handler(Looper.getMainLooper());
        // Queue capacities differ per executor: 256 pending disk tasks, 5 uploads, 1 manual upload
        // and 4 usage uploads. Any task beyond that is rejected.
        diskExecutor = createDiagnosticExecutor("cast-diagnostic-disk", 256);
        uploadExecutor = createDiagnosticExecutor("cast-diagnostic-upload", 5);
        manualUploadExecutor = createDiagnosticExecutor("cast-manual-diagnostic-upload", 1);
        usageUploadExecutor = createDiagnosticExecutor("cast-usage-upload", 4);
        sanitizer = new EventUploader();
        // A fresh random id for each reporter instance, unlike installationId.
        sessionId = Hashing.randomId();
        String installId = prefs.getString("installation", null);
        if (installId == null) {
            installId = Hashing.randomId();
            // commit writes synchronously, so the id is stored before it is used. Later instances
            // read it back instead of creating a new one.
            prefs.edit().putString("installation", installId).commit();
        }
        installationId = installId;
        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String version = packageInfo.versionName;
        // versionName may be null, in which case reports carry the literal string unknown.
        if (version == null) {
            version = "unknown";
        }
        appVersion = version;
        clientInfo = new PublishedRelease(installationId, appVersion, "android");
        uploadQueue = new FileStore(new CrashReporterTask(this, 3), new PigeonCallbackHandler(15, this), 7, false);
        automaticReports = prefs.getBoolean("automatic", true);
        usageAnalytics = prefs.getBoolean("analytics", true);
        // Placeholder language until startSession stores the caller's redacted value.
        language = "zh";
        uploadInFlight = new AtomicBoolean(false);
        usageUploadInFlight = new AtomicBoolean(false);
        knownDevices = Collections.synchronizedSet(new LinkedHashSet());
        usageOutboxFile = new File(baseDir, "usage-outbox.json");
        lastCrashFile = new File(baseDir, "last-crash.json");
        pendingFaults = new ArrayList();
    }

    /**
     * Returns false instead of throwing when the executor rejects the task. Returning from finally
     * discards any exception thrown by execute, including the RejectedExecutionException from a
     * full queue, so callers only need to check the flag.
     */
    public static boolean tryExecute(ThreadPoolExecutor executor, Job2 task) {
        Boolean result = false;
        try {
            executor.execute(new SwitchRunnable(12, task));
            result = true;
        } finally {
            return result;
        }
    }

    /**
     * Serializes one crash report as schema 2 JSON holding the incident map, the current
     * environment and the event list in events.value, which must be a Collection. The text is then
     * encoded with TextEncoding.CHARSET.
     */
    public static final byte[] buildCrashPayload(Map map, DiagnosticsReporter diagnosticsReporter, ObjectHolder events) throws JSONException {
        String json = new JSONObject()
                .put("schema", 2)
                .put("incident", Hashing.toJson(map))
                .put("environment", diagnosticsReporter.buildEnvironment())
                .put("events", new JSONArray((Collection)events.value))
                .toString();
        json.getClass();
        return json.getBytes(TextEncoding.CHARSET);
    }

    /**
     * Builds an insertion-ordered map from each key to String.valueOf(value) and skips pairs whose
     * value is null. For example, pairs (enabled, true) and (x, null) give one entry, enabled
     * mapped to the text true. The capacity is at least 16, and a repeated key keeps the later
     * value.
     */
    public static LinkedHashMap pairsToMap(KeyValue... pairs) {
        ArrayList<KeyValue> whenNotNull = new ArrayList<>();
        for (KeyValue pair : pairs) {
            if (pair.second != null) {
                whenNotNull.add(pair);
            }
        }
        final int capacity;
        int requested = MapUtils.capacityFor(CollectionUtils3.collectionSize(whenNotNull));
        capacity = requested < 16 ? 16 : requested;
        LinkedHashMap destination = new LinkedHashMap(capacity);
        for (Object object : whenNotNull) {
            final KeyValue pair = (KeyValue) object;
            destination.put(pair.first, String.valueOf(pair.second));
        }
        return destination;
    }

    /**
     * Always enqueues with withDrop false. The callers here pass mask 8, and 8 & 4 is 0, so their
     * map is kept.
     */
    public static void logEvent(DiagnosticsReporter diagnosticsReporter, String str, String str2, Map map, int mask) {
        // Bit 4 replaces the given map with an empty one.
        final Map mapToUse;
        if ((mask & 4) == 0) {
            mapToUse = map;
        } else {
            mapToUse = EmptyMapInstance.INSTANCE;
        }
        diagnosticsReporter.enqueueEvent(str, str2, mapToUse, false);
    }

    /**
     * Turns spaces into underscores before redaction, so a build value containing spaces becomes a
     * single token.
     */
    public static String sanitizeValue(String value) {
        String sanitized = value.replace(' ','_');
        sanitized.getClass();
        return Hashing.redactAddress(sanitized);
    }

    /**
     * One worker thread with a bounded queue of the given capacity. AbortPolicy makes execute
     * throw once the queue is full, which tryExecute reports as false. Tasks on one executor run
     * one at a time, in submission order.
     */
    public static ThreadPoolExecutor createDiagnosticExecutor(String name, int capacity) {
        final ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(capacity);
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue,
                new NamedThreadFactory2(name, 1),
                new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * Salts the key with installationId before hashing, so the same device key hashes differently
     * on another installation. A null key yields the sentinel unknown, which reportDeviceOnline
     * skips.
     */
    public final String hashDeviceKey(String key) {
        if (key != null) {
            return Hashing.sha256Hex(this.installationId + ":" + key);
        } else {
            return "unknown";
        }
    }

    /**
     * Gathers a snapshot of network, memory, thermal and device state. Each connectivity and Wi-Fi
     * query is wrapped in a Result, so a failing system call yields null or false instead of
     * throwing. Every put returns the same JSONObject, so the chained locals all refer to one
     * object.
     */
    public final JSONObject buildEnvironment() throws JSONException {
        Object result;
        final ConnectivityManager connectivity = this.context.getSystemService(ConnectivityManager.class);
        try {
            result = Results.constructor_impl(connectivity.getNetworkCapabilities(connectivity.getActiveNetwork()));
        } catch (Throwable err) {
            result = ErrorReporter.createFailure(err);
        }
        NetworkCapabilities capabilities;
        if (!Results.isFailure_impl(result)) {
            capabilities = (NetworkCapabilities) result;
        } else {
            capabilities = null;
        }
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        this.context.getSystemService(ActivityManager.class).getMemoryInfo(memoryInfo);

        // Transports are checked in a fixed order, so a network with both Wi-Fi and VPN transports
        // reports wifi. The value offline means no capabilities were obtained, whether because
        // there was no active network or because the lookup failed.
        String networkType;
        if (capabilities != null && capabilities.hasTransport(1)) {
            networkType = "wifi";
        } else if (capabilities != null && capabilities.hasTransport(0)) {
            networkType = "cellular";
        } else if (capabilities != null && capabilities.hasTransport(3)) {
            networkType = "ethernet";
        } else if (capabilities != null && capabilities.hasTransport(4)){
            networkType = "vpn";
        } else if (capabilities == null) {
            networkType = "offline";
        } else {
            networkType = "other";
        }

        Object wifiInfoResult;
        try {
            wifiInfoResult = Results.constructor_impl(this.context.getSystemService(WifiManager.class).getConnectionInfo());
        } catch (Throwable wifiErr) {
            wifiInfoResult = ErrorReporter.createFailure(wifiErr);
        }
        WifiInfo wifiInfo;
        if (!Results.isFailure_impl(wifiInfoResult)) {
            wifiInfo = (WifiInfo) wifiInfoResult;
        } else {
            wifiInfo = null;
        }

        final JSONObject object = new JSONObject()
                .put("app_version", this.appVersion)
                .put("build", this.packageInfo.getLongVersionCode())
                .put("android_api", Build.VERSION.SDK_INT);

        final String release = Build.VERSION.RELEASE;
        release.getClass();
        final JSONObject releaseJson = object.put("android_release", sanitizeValue(release));

        final String manufacturer = Build.MANUFACTURER;
        manufacturer.getClass();
        final JSONObject manufacturerJson = releaseJson.put("manufacturer", sanitizeValue(manufacturer));

        final String model = Build.MODEL;
        model.getClass();
        final JSONObject modelJson = manufacturerJson.put("model", sanitizeValue(model));

        final String[] abis = Build.SUPPORTED_ABIS;
        abis.getClass();
        // Only the first supported ABI is sent. With an empty array the value is null, and
        // org.json removes the key for a null value.
        JSONObject environment = modelJson.put("abi", abis.length == 0 ? null : abis[0]);
        environment = environment.put("network", networkType);
        boolean validated = false;
        // Capability 16 is reported as the validated flag; missing capabilities count as not
        // validated.
        if (capabilities != null && capabilities.hasCapability(16)) {
            validated = true;
        }
        environment = environment.put("validated", validated);

        Object meteredResult;
        try {
            meteredResult = Results.constructor_impl(connectivity.isActiveNetworkMetered());
        } catch (Throwable meteredErr) {
            meteredResult = ErrorReporter.createFailure(meteredErr);
        }
        boolean metered;
        if (!Results.isFailure_impl(meteredResult)) {
            metered = (boolean) meteredResult;
        } else {
            metered = false;
        }

        environment = environment.put("metered", metered);
        // availMem in bytes is divided by 1048576 and truncated, so 3221225472 bytes reports 3072.
        environment = environment.put("available_mb", memoryInfo.availMem / 1048576L)
                .put("low_memory", memoryInfo.lowMemory)
                .put("thermal", this.context.getSystemService(PowerManager.class).getCurrentThermalStatus())
                .put("foreground", this.foreground)
                .put("language", this.language);

        if (wifiInfo != null) {
            final int rssi = wifiInfo.getRssi();
            final Integer wifiRssi;
            // Only readings from -126 to 0 dBm are kept. For example, -60 is sent, while -127 or
            // any positive value leaves the key out.
            if (rssi >= -126 && rssi < 1) {
                wifiRssi = rssi;
            } else {
                wifiRssi = null;
            }

            if (wifiRssi != null) {
                environment.put("wifi_rssi_dbm", wifiRssi.intValue());
            }
        }

        // Link speed and frequency are sent only when positive, so zero or negative readings are
        // omitted.
        if (wifiInfo != null) {
            final int linkSpeed = wifiInfo.getLinkSpeed();
            final Integer wifiLinkSpeed;
            if (linkSpeed > 0) {
                wifiLinkSpeed = linkSpeed;
            } else {
                wifiLinkSpeed = null;
            }

            if (wifiLinkSpeed != null) {
                environment.put("wifi_link_mbps", wifiLinkSpeed.intValue());
            }
        }

        if (wifiInfo != null) {
            final int frequency = wifiInfo.getFrequency();
            final Integer wifiFrequency;
            if (frequency > 0) {
                wifiFrequency = frequency;
            } else {
                wifiFrequency = null;
            }

            if (wifiFrequency != null) {
                environment.put("wifi_frequency_mhz", wifiFrequency.intValue());
            }
        }

        environment.getClass();
        return environment;
    }

    /**
     * Sanitizes the code and adds it under the key code to a copy of detail, replacing any code
     * entry already there and leaving the caller's map untouched. It then logs fault_detected and
     * either buffers the fault or queues an upload.
     */
    public final void reportFault(String faultCode, String source, Map detail) {
        faultCode.getClass();
        detail.getClass();
        final String safeFaultCode = Hashing.sanitizeCode(faultCode);
        final Map mapToSanitize;
        if (detail.isEmpty()) {
            mapToSanitize = Collections.singletonMap("code", safeFaultCode);
            mapToSanitize.getClass();
        } else {
            mapToSanitize = new LinkedHashMap(detail);
            mapToSanitize.put("code", safeFaultCode);
        }
        Map sanitizedDetail = Hashing.sanitizeParams(mapToSanitize);
        logEvent(this,"fault_detected", source, sanitizedDetail, 8);
        if (!this.started) {
            // Faults before startSession are kept (at most four) and replayed once it runs.
            synchronized(this.pendingFaults) {
                // Rechecked under the lock because startSession sets started before it drains the
                // buffer. A fault therefore either lands in the buffer before the drain, or sees
                // started and falls through to the upload path.
                if (!this.started) {
                    // Once four faults are waiting, further early faults are dropped without any
                    // record beyond their fault_detected event.
                    if (this.pendingFaults.size() < 4) {
                        this.pendingFaults.add(new Trio(safeFaultCode, source, sanitizedDetail));
                    }
                    return;
                }
            }
        }
        // Codes listed in Hashing.cancelReasons are only logged, never uploaded. A rejected upload
        // submission is ignored.
        if (!Hashing.cancelReasons.contains(safeFaultCode) && this.automaticReports && this.appEnabled && this.started) {
            tryExecute(this.uploadExecutor, new DiagnosticsTask(this, safeFaultCode, source, sanitizedDetail, 0));
        }
    }

    /**
     * The flag stays set after a successful submission, so later calls do nothing until it is
     * cleared. This method resets it only when the executor rejects the task.
     */
    public final void maybeStartUsageUpload() {
        if (this.started && this.appEnabled) {
            if (this.usageAnalytics) {
                if (this.usageUploadInFlight.compareAndSet(false, true)) {
                    final boolean success = tryExecute(this.usageUploadExecutor, new CrashReporterTask(this, 4));
                    if (success) {
                        return;
                    }
                    this.usageUploadInFlight.set(false);
                }
            }
        }
    }

    /**
     * Every call refreshes appEnabled and language, but only the first logs app_open, submits the
     * startup disk task and replays buffered faults. Because started is already true by then,
     * replayed faults skip the buffer, and each replay logs fault_detected a second time.
     */
    public final void startSession(String lang, boolean isEnabled) {
        this.appEnabled = isEnabled;
        this.language = Hashing.redactAddress(lang);
        final boolean alreadyStarted = this.started;
        this.started = true;
        if (!alreadyStarted) {
            enqueueEvent("app_open", "app", pairsToMap(new KeyValue("enabled", isEnabled)), true);
            tryExecute(this.diskExecutor, new CrashReporterTask(this, 5));
            final List pendingDebugEvents;
            synchronized(this.pendingFaults) {
                // Copying and then clearing under the lock hands each buffered fault to exactly
                // one replay.
                pendingDebugEvents = CollectionUtils2.toList(this.pendingFaults);
                this.pendingFaults.clear();
            }
            for (final Trio fault : (List<Trio>)pendingDebugEvents) {
                reportFault((String) fault.first, (String) fault.second, (Map) fault.third);
            }
        }
        // Runs on every call, so a later call that enables the app can start a usage upload.
        maybeStartUsageUpload();
    }

    /**
     * Puts a CrashReportHandler in front of the previously installed default handler and passes
     * that handler to it. Activity callbacks are registered only when context is an Application,
     * and a failure to register the network callback is recorded rather than thrown.
     */
    public final void installCrashHandlers() {
        tryExecute(this.diskExecutor, new CrashReporterTask(this, 0));

        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, defaultHandler));
        Application app;
        if (this.context instanceof Application) {
            app = (Application)this.context;
        } else {
            app = null;
        }
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
        }

        try {
            this.context.getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(new NetworkWatcher(3, this));
            Results.constructor_impl(Unit.INSTANCE);
        } catch (Throwable err) {
            ErrorReporter.recordFailure(err);
        }
    }

    /**
     * Logs device_online once for each distinct hashed key on this instance. Null keys are
     * skipped, and once 200 keys are held no new device is logged.
     */
    public final void reportDeviceOnline(String deviceKey, String source) {
        final String hashedDeviceKey = hashDeviceKey(deviceKey);
        if (!hashedDeviceKey.equals("unknown")) {

            final Set devices = this.knownDevices;

            if (devices.size() < 200 && devices.add(hashedDeviceKey)) {
                enqueueEvent("device_online", source, pairsToMap(new KeyValue("device_key", hashedDeviceKey)), true);
            }
        }
    }

    /**
     * Captures the timestamps, the language and the calling thread's id and redacted name before
     * handing off, so the record describes the caller rather than the disk thread. If the disk
     * queue is full the event is lost and only counted in droppedCount.
     */
    public final void enqueueEvent(String eventName, String eventSource, Map paramMap, boolean withDrop) {
        eventSource.getClass();
        paramMap.getClass();
        final String safeEventName = Hashing.redactAddress(eventName);
        final String safeSource = Hashing.redactAddress(eventSource);
        final Map sanitizedParams = Hashing.sanitizeParams(paramMap);
        final long timeMillis = System.currentTimeMillis();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final String currentLanguage = this.language;
        final Thread currentThread = Thread.currentThread();
        final long threadId = currentThread.getId();
        String threadName = currentThread.getName();
        threadName.getClass();
        final String safeThreadName = Hashing.redactAddress(threadName);
        final EventRecord eventRecord = new EventRecord(timeMillis, elapsedRealtime,this, safeEventName, safeSource, sanitizedParams ,threadId, safeThreadName, withDrop, currentLanguage);
        if (!tryExecute(this.diskExecutor, eventRecord)) {
            synchronized (this) {
                this.droppedCount++;
            }
        }
    }

    /**
     * Builds the report envelope with the timestamp in seconds plus a fractional part, so 1234 ms
     * gives 1.234. The level is error only for the automatic report type and info otherwise, and
     * both client id fields come from clientInfo.executable.
     */
    public final JSONObject buildSentryEvent(String eventId, String reportType, String faultCode, String source) throws JSONException {
        final long versionCode = this.packageInfo.getLongVersionCode();
        final long currentTime = System.currentTimeMillis();
        final PublishedRelease clientInfo = this.clientInfo;
        clientInfo.getClass();
        final String executable = clientInfo.executable;
        final JSONObject sentryEvent = new JSONObject()
                .put("event_id", eventId)
                .put("timestamp", currentTime / 1000.0)
                .put("platform", "other")
                .put("level", reportType.equals("automatic") ? "error" : "info")
                .put("message", "Example Mirror Client " + reportType + " diagnostic: " + faultCode)
                .put("release", "example-mirror-client@" + clientInfo.verified + "+" + versionCode)
                .put("environment", "production")
                .put("user", new JSONObject().put("id", executable));
        final JSONObject tags = new JSONObject()
                .put("report_type", reportType)
                .put("client", "mobile")
                .put("os", clientInfo.startupPath)
                .put("client_id", executable)
                .put("fault_code", faultCode);
        final JSONObject event = sentryEvent
                .put("tags", tags.put("source", Hashing.redactAddress(source)))
                .put("extra", new JSONObject().put("diagnostic_id", eventId)
                        .put("client_id", executable)
                        .put("logs_sanitized", true));
        event.getClass();
        return event;
    }

    /**
     * apply persists the value asynchronously, while the volatile field takes effect at once. The
     * change is also logged as an event.
     */
    public final void setAutomaticReports(boolean enabled) {
        this.automaticReports = enabled;
        this.prefs.edit().putBoolean("automatic", enabled).apply();
        logEvent(this, "automatic_reports_changed", "settings", pairsToMap(new KeyValue("enabled", enabled)), 8);
    }

    /**
     * Turning analytics off also submits a disk task; turning it on starts nothing here.
     */
    public final void setUsageAnalytics(boolean enabled) {
        this.usageAnalytics = enabled;
        this.prefs.edit().putBoolean("analytics", enabled).apply();
        logEvent(this, "usage_events_changed", "settings", pairsToMap(new KeyValue("enabled", enabled)), 8);
        if (!enabled) {
            tryExecute(this.diskExecutor, new CrashReporterTask(this, 1));
        }
    }

    // The names the Pigeon handlers and relays call these by.

    public static boolean execute(ThreadPoolExecutor executor, kotlin.jvm.functions.Function0 task) {
        // Adapts a Kotlin Function0 to tryExecute, so a rejection still yields false rather than
        // an exception.
        return tryExecute(executor, task::invoke);
    }

    public static void logEventWithDefaults(DiagnosticsReporter diagnosticsReporter, String str, String str2, Map map, int mask) {
        logEvent(diagnosticsReporter, str, str2, map, mask);
    }

    /**
     * Same as startSession, including its side effects on the first call.
     */
    public final void updateSetting(String lang, boolean isEnabled) {
        startSession(lang, isEnabled);
    }

    public final void logEvent(String eventName, String eventSource, Map paramMap, boolean withDrop) {
        enqueueEvent(eventName, eventSource, paramMap, withDrop);
    }

    public final void report(String faultCode, String source, Map detail) {
        reportFault(faultCode, source, detail);
    }

    public final String deviceKey(String key) {
        return hashDeviceKey(key);
    }

    public final void onReady(String deviceKey, String source) {
        reportDeviceOnline(deviceKey, source);
    }
}
