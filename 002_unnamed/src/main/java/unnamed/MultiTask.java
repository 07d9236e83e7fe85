package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;

public final class MultiTask implements Job2 {
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        boolean z = true;
        switch (kind) {
            case 0: {
                AppleReceiverManager service = (AppleReceiverManager) this.first;
                AppleReceiver receiver = (AppleReceiver) this.second;
                try {
                    String str = ((Context) service.nsdManager).getApplicationInfo().nativeLibraryDir;
                    File file = new File(str, "libvmos_airplay.so");
                    if (!file.isFile()) {
                        throw new IllegalStateException("APPLE_COMPONENT_MISSING");
                    }
                    MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
                    codecInfos.getClass();
                    int i = 0;
                    int i2 = 0;
                    // Look for a decoder that supports HEVC
                    search:
                    while (true) {
                        int length = codecInfos.length;
                        if (i >= length) {
                            break;
                        }
                        MediaCodecInfo mediaCodecInfo = codecInfos[i];
                        i++;
                        if (!mediaCodecInfo.isEncoder()) {
                            String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                            supportedTypes.getClass();
                            int i3 = 0;
                            while (true) {
                                int length2 = supportedTypes.length;
                                if (i3 >= length2) {
                                    break;
                                } else if (Equality.areEqual(supportedTypes[i3], "video/hevc")) {
                                    i2 = 1;
                                    break search;
                                } else {
                                    i3++;
                                }
                            }
                        }
                    }
                    Process start;
                    synchronized (receiver.lock) {
                        if (receiver.stopping.get()) {
                            return Unit.INSTANCE;
                        }
                        String path = file.getPath();
                        String str2 = receiver.displayName;
                        String str3 = receiver.identity;
                        File filesDir = ((Context) service.nsdManager).getFilesDir();
                        start = new ProcessBuilder(new String[]{path, str2, str3, new File(filesDir, "airplay.key").getPath(), true != (i2 == 1) ? "0" : "1", String.valueOf(MiscUtils.coerceIn(receiver.preferences.getInt("port", 0), 0, 65535)), ""}).redirectError(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
                        receiver.process = start;
                    }
                    if (receiver.stopping.get()) {
                        start.destroyForcibly();
                        return Unit.INSTANCE;
                    }
                    while (!receiver.stopping.get()) {
                        InputStream inputStream = start.getInputStream();
                        inputStream.getClass();
                        receiver.handleLine(MiscUtils.readLine(inputStream));
                    }
                } catch (Exception e) {
                    if (!receiver.stopping.get()) {
                        ((Handler) service.handler).post(new DispatchTask(1, receiver, e));
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                AppleRuntime runtime = (AppleRuntime) this.first;
                Process process = (Process) this.second;
                process.getClass();
                try {
                    while (!runtime.cancelled.get()) {
                        PendingCall request = (PendingCall) runtime.requests.take();
                        if (request.requestId < 0L) {
                            break;
                        }
                        if (runtime.cancelled.get()) {
                            IllegalStateException e = new IllegalStateException("APPLE_CONTROL_STALE");
                            request.complete(Results.constructor_impl(new Result.Failure(e)));
                            break;
                        }
                        if (request.cancellable && (request.owner != runtime || !runtime.ready || runtime.stopRequested)) {
                            IllegalStateException e = new IllegalStateException("APPLE_CONTROL_STALE");
                            request.complete(Results.constructor_impl(new Result.Failure(e)));
                            continue;
                        }
                        boolean accepted;
                        synchronized (runtime.controlLock) {
                            if (runtime.cancelled.get()) {
                                accepted = false;
                            } else {
                                runtime.pendingRequest = request;
                                accepted = true;
                            }
                        }
                        if (!accepted) {
                            IllegalStateException e = new IllegalStateException("APPLE_CONTROL_STALE");
                            request.complete(Results.constructor_impl(new Result.Failure(e)));
                            break;
                        }
                        String jSONObject = request.payload.put("id", request.requestId).toString();
                        jSONObject.getClass();
                        byte[] bytes = jSONObject.getBytes(Encodings.UTF_8);
                        bytes.getClass();
                        if (bytes.length > 4096) {
                            throw new IllegalStateException("APPLE_WIFI_PROTOCOL");
                        }
                        process.getOutputStream().write(bytes);
                        process.getOutputStream().write(10);
                        process.getOutputStream().flush();
                        if (!request.latch.await(4L, TimeUnit.SECONDS) || runtime.cancelled.get()) {
                            throw new IllegalStateException("APPLE_WIFI_INPUT_FAILED");
                        }
                        synchronized (runtime.controlLock) {
                            runtime.pendingRequest = null;
                        }
                        request.complete(Results.constructor_impl(Unit.INSTANCE));
                    }
                } catch (Exception e5) {
                    PendingCall pending;
                    synchronized (runtime.controlLock) {
                        pending = runtime.pendingRequest;
                        runtime.pendingRequest = null;
                    }
                    runtime.owner.handler.post(new DispatchTask(3, pending, runtime));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                String str4 = (String) this.first;
                RequestType requestType = (RequestType) this.second;
                if (str4.length() <= 4096 && !StringChecks.contains(str4, "\u0000", false)) {
                    if ((requestType != RequestType.COMMAND && requestType != RequestType.TEXT) || !StringChecks.isBlank(str4)) {
                        return Unit.INSTANCE;
                    }
                    Failures.fail("DEVICE_REQUEST_REJECTED");
                } else {
                    Failures.fail("DEVICE_REQUEST_LIMIT");
                }
                return null;
            }
            case 3: {
                AppleControlSession registry = (AppleControlSession) this.first;
                String str5 = (String) this.second;
                ((LinkedHashMap) registry.pendingPermission).remove(str5);
                return Unit.INSTANCE;
            }
            case 4: {
                AudioSession controller = (AudioSession) this.first;
                ObjectHolder holder = (ObjectHolder) this.second;
                if (controller.isCurrent((AudioCastSession) holder.value)) {
                    controller.handler.removeCallbacks(((AudioCastSession) holder.value).timeoutTask);
                    controller.eventSink.send(Boolean.TRUE, null);
                    Analytics analytics = Analytics.INSTANCE;
                    Analytics.track("audio_started", "audio", EmptyMapInstance.INSTANCE);
                    ((AudioCastSession) holder.value).complete(Results.constructor_impl(Unit.INSTANCE));
                }
                return Unit.INSTANCE;
            }
            case 5:
                return reportStatus();
            case 6: {
                DiagnosticsReporter manager = (DiagnosticsReporter) this.first;
                DeviceKeyResolver callback = (DeviceKeyResolver) this.second;
                Set set = Hashing.allowedKeys;
                String b = Hashing.randomId();
                AtomicBoolean atomicBoolean = manager.uploadInFlight;
                String str6 = "diagnostic-".concat(b);
                Context context = manager.context;
                File file2 = new File(context.getCacheDir(), str6);
                DiagnosticUpload result;
                try {
                    try {
                        DiagnosticsReporter.logEvent(manager, "manual_report_started", "diagnostics", DiagnosticsReporter.pairsToMap(new KeyValue("request", b)), 8);
                        Future submit = manager.diskExecutor.submit(new EventTask(2, manager, file2));
                        List list = (List) submit.get(5000, TimeUnit.MILLISECONDS);
                        File file3 = new File(file2, "mobile-logs.zip");
                        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(file3));
                        try {
                            zipOutputStream.putNextEntry(new ZipEntry("manifest.json"));
                            String jSONObject2 = new JSONObject().put("schema", 2).put("diagnostic_id", b).put("environment", manager.buildEnvironment()).put("logs_sanitized", true).toString(2);
                            jSONObject2.getClass();
                            byte[] bytes2 = jSONObject2.getBytes(Encodings.UTF_8);
                            bytes2.getClass();
                            zipOutputStream.write(bytes2);
                            zipOutputStream.closeEntry();
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                File file4 = (File) it.next();
                                zipOutputStream.putNextEntry(new ZipEntry("events/".concat(file4.getName())));
                                FileInputStream fileInputStream = new FileInputStream(file4);
                                try {
                                    RuntimeHelpers.copyStream(fileInputStream, zipOutputStream, 8192);
                                } catch (Throwable th7) {
                                    StdlibHelpers.closeFinally(fileInputStream, th7);
                                    throw th7;
                                }
                                fileInputStream.close();
                                zipOutputStream.closeEntry();
                            }
                        } catch (Throwable th9) {
                            StdlibHelpers.closeFinally(zipOutputStream, th9);
                            throw th9;
                        }
                        zipOutputStream.close();
                        // The archive must be non-empty and at most 20 MiB
                        long length = file3.length();
                        if (1L > length || length >= 20971521L) {
                            throw new IllegalStateException("REPORT_TOO_LARGE");
                        }
                        if (manager.sanitizer.uploadEnvelope(manager.buildSentryEvent(b, "manual", "USER_REQUESTED", "diagnostics"), file3.length(), new FileSource(file3, 1), false)) {
                            manager.prefs.edit().putString("last_manual_id", b).apply();
                            result = new DiagnosticUpload(b, true, null);
                            manager.sessionState = result;
                            manager.lastEventTime = System.currentTimeMillis();
                        } else {
                            result = new DiagnosticUpload(null, false, "REPORT_UPLOAD_FAILED");
                        }
                    } catch (Exception unused2) {
                        result = new DiagnosticUpload(null, false, "REPORT_UPLOAD_FAILED");
                    }
                } finally {
                    ProtocolUtils.deleteRecursively(file2);
                    atomicBoolean.set(false);
                }
                KeyValue[] entries = new KeyValue[3];
                entries[0] = new KeyValue("request", b);
                Boolean success = result.success;
                entries[1] = new KeyValue("success", success);
                String code = result.code;
                entries[2] = new KeyValue("code", code);
                DiagnosticsReporter.logEvent(manager, "manual_report_result", "diagnostics", DiagnosticsReporter.pairsToMap(entries), 8);
                manager.mainHandler.post(new DispatchTask(16, callback, result));
                return Unit.INSTANCE;
            }
            case 7: {
                Context context = (Context) this.first;
                String str = "FlutterSharedPreferences".concat(".preferences_pb");
                File filesDir = context.getApplicationContext().getFilesDir();
                return new File(filesDir, "datastore/".concat(str));
            }
            case 8: {
                SerializableRegex compiledPattern = (SerializableRegex) this.first;
                CharSequence input = (CharSequence) this.second;
                input.getClass();
                Matcher matcher = compiledPattern.pattern.matcher(input);
                matcher.getClass();
                return BridgeHelpers.findMatchAt(matcher, 0, input);
            }
            default: {
                Socket socket = (Socket) this.first;
                StopCheck check = (StopCheck) this.second;
                return !socket.isClosed() && !((Boolean) check.run()).booleanValue() ? false : z;
            }
        }
    }

    public MultiTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    private final Object reportStatus() {
        Object e;
        DiagnosticsReporter manager = (DiagnosticsReporter) this.first;
        DeviceKeyResolver callback = (DeviceKeyResolver) this.second;
        try {
            boolean z = manager.appEnabled;
            boolean z2 = manager.usageAnalytics;
            boolean z3 = manager.automaticReports;
            FileStore logStore = manager.eventOutbox;
            long j;
            synchronized (logStore) {
                Iterator it = logStore.listEventFiles().iterator();
                j = 0L;
                while (it.hasNext()) {
                    j += ((File) it.next()).length();
                }
            }
            FileStore outbox = manager.ioQueue;
            if (outbox == null) {
                RuntimeHelpers.throwUninitialized("outbox");
                throw null;
            }
            int size;
            synchronized (outbox) {
                size = ((LinkedHashMap) outbox.content).size();
            }
            String string = manager.prefs.getString("last_automatic_id", null);
            e = Results.constructor_impl(new DiagnosticsStatus(z, z2, z3, j, size, string, manager.prefs.getString("last_manual_id", null)));
        } catch (Throwable th) {
            e = CommonSupport.failure(th);
        }
        manager.mainHandler.post(new DispatchTask(17, callback, e));
        return Unit.INSTANCE;
    }
}
