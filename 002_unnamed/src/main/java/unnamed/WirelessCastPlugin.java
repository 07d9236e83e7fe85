package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.ViewTreeObserver;

import io.flutter.view.TextureRegistry;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;

/**
 * Implements the engine plugin, activity attachment and activity result roles together, so one
 * instance receives engine, activity and lifecycle events and can coordinate every controller it
 * owns.
 */
public final class WirelessCastPlugin implements ActivityResultHandler, Defaults2, CredentialsApi, ConfigHolder,
        ActivityAttachment, EnginePlugin, Application.ActivityLifecycleCallbacks {
    /**
     * Request code that onActivityResult matches to finish a pending export started elsewhere with
     * pendingExport and pendingExportName set.
     */
    private static final int REQUEST_EXPORT = 7315;
    /**
     * Request code passed to startActivityForResult by openFilePicker and matched in
     * onActivityResult to resume the pick.
     */
    private static final int REQUEST_FILE_PICK = 7316;
    /**
     * Request code that onActivityResult hands to the Apple Wi-Fi pairing controller, checked
     * before the other two codes.
     */
    private static final int REQUEST_APPLE_WIFI_IMPORT = 7323;

    /**
     * Kept so detachFromActivity removes the focus listener from the same observer it was added
     * to; cleared on every detach.
     */
    public ViewTreeObserver viewTreeObserver;
    /**
     * Completed with false and cleared when the activity detaches, so a waiting caller is never
     * left without an answer.
     */
    public ResultCallback pendingPermissionReply;
    /** A prompt waiting on the result of permission request 7315; null when none is pending. */
    public PermissionPrompt permissionPrompt;
    /**
     * Both this field and transferController are CastGroupController instances, but they are built
     * with different constructors in onAttachedToEngine and serve separate APIs.
     */
    public CastGroupController groupController;
    public ToolHost deviceTools;
    public ScriptEngine automation;
    public CastGroupController transferController;
    public ConnectivityHost connectivity;
    /**
     * Callback for the file pick in flight; while non-null, openFilePicker refuses a second pick
     * with FILE_PICK_BUSY.
     */
    public CompletionCallback pendingFilePick;
    /**
     * Whether the pending pick creates a document rather than opening one; read in
     * onActivityResult and passed to the metadata task.
     */
    public boolean pendingCreate;
    /**
     * True only for an open (not create) pick whose MIME type is the Android package archive type.
     */
    public boolean pendingApk;
    /**
     * Callback for the export in flight; openFilePicker also refuses to start while this is set.
     */
    public CompletionCallback pendingExport;
    /**
     * Name for the pending export; the export is failed with EXPORT_FAILED when this is null at
     * result time.
     */
    public String pendingExportName;
    public PluginBinding binding;
    public CastEvents castEvents;
    public CastSession session;
    public ToolHost promptHost;
    public HostScanner hostScanner;
    public CastPreviewManager preview;
    public Activity activity;
    public AppleReceiverManager mirrorHost;
    public AppleControlSession controlSession;
    public PairingController appleWifiHost;
    public BindingHolder activityBinding;
    /**
     * Handler bound to the main looper, used to post work from lifecycle callbacks back onto the
     * main thread after the current callback returns.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set false on pause and stop and true on resume; volatile because connectApple reads it to
     * reject sessions with BACKGROUND_PAUSED and may run off the lifecycle thread.
     */
    public volatile boolean foreground = true;
    /**
     * Shared by the Apple control and Apple Wi-Fi controllers through their event lookups; its
     * sessions are cleared on engine detach.
     */
    public final AppleEventRegistry registry = new AppleEventRegistry();
    /**
     * Added to the decor view's observer in onAttachedToActivity and removed in
     * detachFromActivity.
     */
    public final WindowFocusListener focusListener = new WindowFocusListener(this);
    /**
     * Set once in the constructor and never reassigned.
     */
    public final String localNetworkPermission;

    public WirelessCastPlugin() {
        localNetworkPermission = "android.permission.ACCESS_LOCAL_NETWORK";
    }

    /**
     * Maps any error to a PluginException: a PluginException keeps its code, otherwise the message
     * becomes the code when RuntimeSupport.matches accepts it, and anything left falls back to
     * "TRANSFER_FAILED". The result always uses the chosen code as both code and message with null
     * details, so even a PluginException input is rebuilt and loses its original message and
     * details. Example: an IOException with a null message yields code and message
     * "TRANSFER_FAILED".
     */
    public static PluginException toPluginException(Throwable error) {
        PluginException pigeonError;
        if (error instanceof PluginException) {
            pigeonError = (PluginException) error;
        } else {
            pigeonError = null;
        }
        String code;
        // The assignment inside the condition takes the incoming code only when the error is a
        // PluginException; a null code there falls through to the message path.
        if (pigeonError == null || (code = pigeonError.code) == null) {
            String message = error.getMessage();
            if (message != null) {
                code = !RuntimeSupport.matches("", message) ? null : message;
            } else {
                code = null;
            }
            if (code == null) {
                code = "TRANSFER_FAILED";
            }
        }
        return new PluginException(code, code, null);
    }

    /**
     * Returns false only when the request code is none of the three handled codes, or is the Wi-Fi
     * import code while no Wi-Fi controller exists; a handled code with nothing pending still
     * returns true so other listeners do not act on it.
     */
    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        PairingController wifiHost = this.appleWifiHost;
        if (wifiHost != null) {
            Handler handler = wifiHost.handler;
            // This branch returns for every outcome once the code matches, so a Wi-Fi import
            // result never falls through to the file pick or export handling.
            if (requestCode == REQUEST_APPLE_WIFI_IMPORT) {
                // No caller is waiting, so the result is consumed and ignored.
                if (wifiHost.pendingCallback == null) {
                    return true;
                }
                Uri data;
                if (intent != null) {
                    data = intent.getData();
                } else {
                    data = null;
                }
                // -1 is Activity.RESULT_OK; a cancel or a result without a data URI is reported as
                // a successful null result at the finish call below.
                if (resultCode == -1 && data != null) {
                    // Bumping the generation lets the new timeout and task carry their own request
                    // id, so work belonging to an earlier import can be told apart from this one.
                    int requestId = wifiHost.generation + 1;
                    wifiHost.generation = requestId;
                    ImportTimeout timeout = wifiHost.pendingTask;
                    // Any previous timeout is unposted and cancelled before the new one replaces
                    // it, so only one timeout is live at a time.
                    if (timeout != null) {
                        handler.removeCallbacks(timeout.task);
                        timeout.cancel();
                    }
                    ImportTimeout newTimeout = new ImportTimeout(wifiHost, requestId);
                    wifiHost.pendingTask = newTimeout;
                    // The import is abandoned if it has not finished within 25 seconds.
                    handler.postDelayed(newTimeout.task, 25000L);
                    // Reading the chosen document runs on a background thread so the main thread
                    // is not blocked by file I/O.
                    BackgroundThreads.start("apple-wifi-import",
                            new ApplePairingTask(newTimeout, wifiHost, data, requestId));
                    return true;
                }
                wifiHost.finish(Results.constructor_impl(null));
                return true;
            }
        }
        if (requestCode == REQUEST_FILE_PICK) {
            if (pendingFilePick != null) {
                // The OK check and the URI check must both pass; a cancelled pick or a missing URI
                // completes the pick with a null success instead.
                if (resultCode == -1 && (intent != null ? intent.getData() : null) != null) {
                    CompletionCallback callback = pendingFilePick;
                    CastGroupController controller = transferController;
                    Uri data = intent.getData();
                    // The pending flags are copied into locals before the thread starts, so the
                    // task sees the values of this pick even if the fields change later.
                    boolean create = pendingCreate;
                    boolean apk = pendingApk;
                    // pendingFilePick is left set here, so openFilePicker keeps refusing new picks
                    // until completeFilePick runs for this one.
                    new Thread(new FileMetadataTask(this, controller, data, create, apk, callback),
                            "cast-file-metadata").start();
                    return true;
                }
                completeFilePick(Results.constructor_impl(null));
                return true;
            }
        } else {
            // Any other code is not this plugin's result.
            if (requestCode != REQUEST_EXPORT) {
                return false;
            }
            if (pendingExport != null) {
                // A non-OK export result is a cancellation, reported as success with false rather
                // than as an error.
                if (resultCode != -1) {
                    completeExport(Results.constructor_impl(Boolean.FALSE));
                    return true;
                }
                Uri target = intent != null ? intent.getData() : null;
                String name = pendingExportName;
                CompletionCallback callback = pendingExport;
                // Both the target URI and the name are required; either missing fails the export
                // with EXPORT_FAILED.
                if (target != null && name != null) {
                    // Writing the export runs on its own thread; as with file picks, the pending
                    // export stays set until completeExport is called.
                    new Thread(new DispatchTask2(this, target, name, callback, 0), "cast-diagnostic-export").start();
                    return true;
                }
                IllegalStateException error = new IllegalStateException("EXPORT_FAILED");
                completeExport(Results.constructor_impl(new Result.Failure(error)));
                return true;
            }
        }
        return true;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // A configuration change gets the full detach, so sessions and pickers are torn down just
        // as on a real detach and must be restarted after reattaching.
        detachFromActivity();
    }

    @Override
    public final void onAttachedToActivity(BindingHolder activityBinding) {
        // Registers with the decor view's focus observer, the binding's result and attach listener
        // sets, and the application's lifecycle callbacks; detachFromActivity undoes each of
        // these.
        Activity boundActivity = (Activity) activityBinding.activity;
        activity = boundActivity;
        this.activityBinding = activityBinding;
        ViewTreeObserver observer = boundActivity.getWindow().getDecorView().getViewTreeObserver();
        observer.addOnWindowFocusChangeListener(focusListener);
        viewTreeObserver = observer;
        ((HashSet) activityBinding.resultListeners).add(this);
        ((HashSet) activityBinding.attachListeners).add(this);
        // Registration is on the Application, so callbacks arrive for every activity in the
        // process; each lifecycle method therefore compares against the bound activity first.
        boundActivity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onDetachedFromActivity() {
        detachFromActivity();
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(BindingHolder activityBinding) {
        // Reattaching runs the same registration as a first attach, which is balanced by the
        // detach that preceded the configuration change.
        onAttachedToActivity(activityBinding);
    }

    /**
     * Validates in a fixed order, each failure reporting its own code: the session id, the host
     * and each of its numeric parts, the port, the identity, the frame rate, foreground state with
     * an attached activity, no existing session, then no busy preview, transfer, automation,
     * device tool or group work. Only then does it log a request event, create a surface producer
     * and a CastSession, store the session and start connecting.
     */
    public final void connectApple(String sessionId, String host, long port, String identity, SharpnessMode quality,
            long fpsLimit, boolean audio, boolean clipboard) {
        if (RuntimeSupport.matches("", sessionId)) {
            if (RuntimeSupport.matches("", host)) {
                List parts = TextSplitting.split(host, new char[]{});
                if (!parts.isEmpty()) {
                    Iterator iterator = parts.iterator();
                    while (iterator.hasNext()) {
                        // Integer.parseInt throws NumberFormatException for a part that is not a
                        // number, so such a host fails with that exception rather than
                        // INVALID_HOST.
                        int octet = Integer.parseInt((String) iterator.next());
                        // Each numeric part must fit one byte: 255 passes, 256 or a negative value
                        // fails with INVALID_HOST.
                        if (octet < 0 || octet >= 256) {
                            Failures.invalidArgument("INVALID_HOST");
                            return;
                        }
                    }
                }
                // Ports run from 1 to 65535: 0 and 65536 are rejected, which also keeps the later
                // int cast of port exact.
                if (1L <= port && port < 65536L) {
                    if (identity != null && !RuntimeSupport.matches("", identity)) {
                        Failures.invalidArgument("INVALID_IDENTITY");
                        return;
                    }
                    if (ListFactory.listOf(new Long[]{}).contains(fpsLimit)) {
                        // A session is only started while the activity is in the foreground and
                        // attached; otherwise BACKGROUND_PAUSED is reported.
                        if (foreground && this.activity != null) {
                            // Only one session may exist; a second request while one is stored,
                            // even one still connecting, gets SESSION_BUSY.
                            if (session == null) {
                                CastPreviewManager previewManager = this.preview;
                                if (previewManager != null && previewManager.getHasSessions()) {
                                    Failures.invalidState("PREVIEW_BUSY");
                                    return;
                                }
                                CastGroupController transfers = transferController;
                                if (transfers != null && transfers.isBusy()) {
                                    Failures.invalidState("TRANSFER_BUSY");
                                    return;
                                }
                                ScriptEngine automationController = automation;
                                if (automationController != null && automationController.hasSession()) {
                                    Failures.invalidState("AUTOMATION_BUSY");
                                    return;
                                }
                                ToolHost tools = deviceTools;
                                if (tools != null && tools.isBusy()) {
                                    Failures.invalidState("DEVICE_TOOLS_BUSY");
                                    return;
                                }
                                CastGroupController group = groupController;
                                if (group != null && group.isBusy()) {
                                    Failures.invalidState("GROUP_BUSY");
                                    return;
                                }
                                KeyValue sessionPair = new KeyValue("session", sessionId);
                                DiagnosticsReporter hasher = Analytics.reporter;
                                // The event carries the reporter's hash of the identity, not the
                                // identity itself; with no reporter configured the key is the
                                // literal "unknown".
                                String deviceKey = hasher != null ? hasher.hashDeviceKey(identity) : "unknown";
                                KeyValue[] pairs = new KeyValue[6];
                                pairs[0] = sessionPair;
                                pairs[1] = new KeyValue("device_key", deviceKey);
                                // Locale.ROOT keeps the lowercased quality name the same on every
                                // device locale, for example avoiding a dotless i on a Turkish
                                // locale.
                                String qualityName = quality.name().toLowerCase(Locale.ROOT);
                                pairs[2] = new KeyValue("quality", qualityName);
                                String fpsText = String.valueOf(fpsLimit);
                                pairs[3] = new KeyValue("fps_limit", fpsText);
                                String audioText = String.valueOf(audio);
                                pairs[4] = new KeyValue("audio", audioText);
                                String clipboardText = String.valueOf(clipboard);
                                pairs[5] = new KeyValue("clipboard", clipboardText);
                                // The six pairs logged are session, device_key, quality,
                                // fps_limit, audio and clipboard, in that order.
                                Analytics.logEvent("session_requested", "control", MapFactory.mapOf(pairs));
                                PluginBinding currentBinding = this.binding;
                                if (currentBinding == null) {
                                    Guards.throwUninitialized("binding");
                                    // Marks the path as ending for the compiler; if the helper
                                    // ever returned normally, throwing null would raise a
                                    // NullPointerException.
                                    throw null;
                                }
                                // The producer is created before the session so it can be handed
                                // to the session constructor; from here on it must be released if
                                // construction fails.
                                TextureRegistry.SurfaceProducer producer = currentBinding.renderer.createSurfaceProducer(1);
                                CastSession newSession;
                                try {
                                    PluginBinding sessionBinding = this.binding;
                                    if (sessionBinding == null) {
                                        Guards.throwUninitialized("binding");
                                        throw null;
                                    }
                                    Context context = sessionBinding.applicationContext;
                                    newSession = new CastSession(sessionId, context, producer, identity, quality, audio,
                                            clipboard, false, (int) fpsLimit, new PluginCallback(this, 8),
                                            new PluginResultCallback(this, 1), 640);
                                } catch (Exception error) {
                                    // Releases the producer when the constructor throws, so a
                                    // failed session does not leave the texture allocated, then
                                    // rethrows the original exception.
                                    producer.release();
                                    throw error;
                                }
                                // The session is stored before connect is called, so any request
                                // arriving during the connection already sees SESSION_BUSY.
                                session = newSession;
                                newSession.connect(host, (int) port);
                                return;
                            }
                            Failures.invalidState("SESSION_BUSY");
                            return;
                        }
                        Failures.invalidState("BACKGROUND_PAUSED");
                        return;
                    }
                    Failures.invalidArgument("INVALID_FRAME_RATE");
                    return;
                }
                Failures.invalidArgument("INVALID_PORT");
                return;
            }
            Failures.invalidArgument("INVALID_HOST");
            return;
        }
        Failures.invalidArgument("Failed requirement.");
    }

    public final List listCredentials() {
        int pairedCount = 0;
        String adbKeyId = Guards.credentialKeyId(false);
        CredentialSummary adbSummary = new CredentialSummary(0L, "", adbKeyId);
        String wirelessKeyId = Guards.credentialKeyId(true);
        PluginBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Guards.throwUninitialized("binding");
            throw null;
        }
        Context context = currentBinding.applicationContext;
        // Mode 0 is Context.MODE_PRIVATE; getAll returns a snapshot of the stored keys, so the
        // count reflects the moment of the call.
        Set<String> keys = context.getSharedPreferences("wireless_adb", 0).getAll().keySet();
        if (keys == null || !keys.isEmpty()) {
            Iterator<String> iterator = keys.iterator();
            pairedCount = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The pre-increment wrapping below zero is the only way the count can overflow,
                // and it is reported as an ArithmeticException instead of returning a negative
                // count.
                if (PrefixChecks.startsWith(key, false, "paired:") && ++pairedCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        return ListFactory.listOf(new CredentialSummary[]{adbSummary,
                new CredentialSummary(pairedCount, "wireless", wirelessKeyId)});
    }

    /**
     * Undoes onAttachedToActivity and stops everything that needs an activity: the Wi-Fi
     * controller is told, a pending Apple control permission is denied and an enabled HID
     * connection stopped, scanning cancelled, previews closed, an open prompt cancelled, lifecycle
     * callbacks and listeners unregistered, pending export and pick failed with ACTIVITY_DETACHED,
     * transfers cancelled, a pending permission reply answered false, the mirror stream stopped
     * and the cast session disconnected. Each step is guarded by a null check, so it is safe to
     * run when nothing was attached.
     */
    public final void detachFromActivity() {
        ViewTreeObserver observer = viewTreeObserver;
        if (observer != null) {
            // ViewTreeObserver throws IllegalStateException on an observer that is no longer
            // alive, so a dead observer is skipped and its listener dropped with it.
            if (!observer.isAlive()) {
                observer = null;
            }
            if (observer != null) {
                observer.removeOnWindowFocusChangeListener(focusListener);
            }
        }
        viewTreeObserver = null;
        PairingController wifiHost = this.appleWifiHost;
        if (wifiHost != null) {
            wifiHost.onActivityDetached();
        }
        AppleControlSession control = this.controlSession;
        // This index is reused later by the transfer cancellation loop; it is not touched before
        // that loop.
        int index = 0;
        if (control != null) {
            ResultCallback permission = (ResultCallback) control.pendingPermission;
            if (permission != null) {
                // A caller still waiting on the Apple control permission is answered DENIED, and
                // the request flag is cleared, so a later attach can ask again.
                permission.complete(Results.box_impl(Results.constructor_impl(PermissionResult.DENIED)));
            }
            control.pendingPermission = null;
            control.permissionRequested = false;
            AppleHidController connection = (AppleHidController) control.activeSession;
            if (connection != null && connection.enabled) {
                connection.stop(connection.sessionId, "BACKGROUND_PAUSED");
            }
        }
        HostScanner scanner = this.hostScanner;
        if (scanner != null) {
            scanner.cancel();
        }
        CastPreviewManager previewManager = this.preview;
        if (previewManager != null) {
            previewManager.closeAll();
        }
        ToolHost prompts = this.promptHost;
        if (prompts != null) {
            PendingPrompt prompt = (PendingPrompt) prompts.state;
            if (prompt != null) {
                prompt.finish(PromptResult.CANCELED, null);
            }
        }
        Activity current = this.activity;
        if (current != null) {
            Application application = current.getApplication();
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
        }
        this.activity = null;
        BindingHolder holder = this.activityBinding;
        if (holder != null) {
            ((HashSet) holder.attachListeners).remove(this);
        }
        // Both failures use ACTIVITY_DETACHED, and both complete calls are no-ops when nothing is
        // pending.
        IllegalStateException exportError = new IllegalStateException("ACTIVITY_DETACHED");
        completeExport(Results.constructor_impl(new Result.Failure(exportError)));
        IllegalStateException pickError = new IllegalStateException("ACTIVITY_DETACHED");
        completeFilePick(Results.constructor_impl(new Result.Failure(pickError)));
        CastGroupController transfers = transferController;
        if (transfers != null) {
            // Each active transfer task is cancelled with TRANSFER_CANCELED, unlike the
            // BACKGROUND_PAUSED reason used when the activity only pauses.
            ArrayList tasks = ((ToolRegistry) transfers.activeGroup).toolList();
            int size = tasks.size();
            while (index < size) {
                Object task = tasks.get(index);
                index++;
                ((NetworkListenerFour) task).cancel("TRANSFER_CANCELED");
            }
        }
        BindingHolder resultHolder = this.activityBinding;
        if (resultHolder != null) {
            ((HashSet) resultHolder.resultListeners).remove(this);
        }
        this.activityBinding = null;
        ResultCallback reply = pendingPermissionReply;
        if (reply != null) {
            reply.complete(Results.box_impl(Results.constructor_impl(Boolean.FALSE)));
        }
        pendingPermissionReply = null;
        AppleReceiverManager mirror = this.mirrorHost;
        if (mirror != null) {
            AppleReceiver stream = (AppleReceiver) mirror.activeSession;
            if (stream != null) {
                stream.stop("BACKGROUND_PAUSED", new SimpleCallback(4));
            }
        }
        CastSession currentSession = this.session;
        if (currentSession != null) {
            // Disconnects the stored session by its own id, so the id check in disconnect always
            // passes here.
            disconnect(currentSession.sessionId, new SimpleCallback(29));
        }
    }

    /**
     * Only the stored session with a matching id is disconnected, on a "cast-disconnect" thread; a
     * missing session or a stale id completes the callback immediately with success, so repeating
     * a disconnect is not an error.
     */
    public final void disconnect(String sessionId, CompletionCallback callback) {
        CastSession currentSession = this.session;
        if (currentSession != null && Guards.areEqual(currentSession.sessionId, sessionId)) {
            new Thread(new TaskRunnable(this, currentSession, callback, 10), "cast-disconnect").start();
            return;
        }
        callback.complete(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
    }

    /**
     * Reads and clears both export fields before invoking the callback, so the callback can start
     * a new export without it being wiped, and a second call finds nothing and does nothing.
     */
    public final void completeExport(Object result) {
        CompletionCallback callback = pendingExport;
        pendingExport = null;
        pendingExportName = null;
        if (callback != null) {
            callback.complete(Results.box_impl(result));
        }
    }

    /**
     * Same clear-then-complete pattern for file picks, so each pending pick is completed at most
     * once.
     */
    public final void completeFilePick(Object result) {
        CompletionCallback callback = pendingFilePick;
        pendingFilePick = null;
        if (callback != null) {
            callback.complete(Results.box_impl(result));
        }
    }

    public final void forgetHost(String host) {
        // Credentials are only edited while no session, mirror, preview, scan, transfer,
        // automation, tool or group work is running.
        ensureIdle();
        PluginBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Guards.throwUninitialized("binding");
            throw null;
        }
        Context context = currentBinding.applicationContext;
        Pattern pattern = Pattern.compile("");
        if (pattern.matcher(host).matches()) {
            List parts = TextSplitting.split(host, new char[]{});
            if (!parts.isEmpty()) {
                Iterator iterator = parts.iterator();
                while (iterator.hasNext()) {
                    int octet = Integer.parseInt((String) iterator.next());
                    if (octet < 0 || octet >= 256) {
                        Failures.invalidArgument("Failed requirement.");
                        return;
                    }
                }
            }
            // One editor collects every removal and addition, so the whole credential change is
            // written by a single commit.
            SharedPreferences.Editor editor = context.getSharedPreferences("wireless_adb", 0).edit();
            Iterable keys = context.getSharedPreferences("wireless_adb", 0).getAll().keySet();
            // Endpoint keys are collected before the removals are queued, so each endpoint removed
            // below still gets its marker.
            ArrayList endpoints = new ArrayList<>();
            for (Object key : keys) {
                String name = (String) key;
                if (PrefixChecks.startsWith(name, false, host.concat(":"))) {
                    endpoints.add(key);
                }
            }
            Iterable allKeys = context.getSharedPreferences("wireless_adb", 0).getAll().keySet();
            ArrayList removed = new ArrayList<>();
            for (Object key : allKeys) {
                String name = (String) key;
                if (!Guards.areEqual(name, "paired:".concat(host)) && !Guards.areEqual(name, "paired-id:".concat(host))
                        && !PrefixChecks.startsWith(name, false, host.concat(":"))) {
                    continue;
                }
                removed.add(key);
            }
            // Removal keys are passed through a set before being queued on the editor.
            Iterator iterator = CollectionConversions.toSet(removed).iterator();
            while (iterator.hasNext()) {
                editor.remove((String) iterator.next());
            }
            // The host's endpoints are kept, marked as wireless-only.
            int size = endpoints.size();
            int index = 0;
            while (index < size) {
                Object endpoint = endpoints.get(index);
                index++;
                editor.putBoolean("wireless-only:" + (String) endpoint, true);
            }
            // commit writes synchronously and returns false on failure, which is reported as
            // CREDENTIAL_SAVE_FAILED before the ranges are touched.
            if (editor.commit()) {
                PluginBinding rangesBinding = this.binding;
                if (rangesBinding == null) {
                    Guards.throwUninitialized("binding");
                    throw null;
                }
                Context rangesContext = rangesBinding.applicationContext;
                SharedPreferences.Editor rangesEditor = rangesContext.getSharedPreferences("wireless_endpoint_ranges", 0)
                        .edit();
                // Each range value is parsed as JSON on its own; a value that is not a string, is
                // not valid JSON or has no "host" counts as not matching and is kept.
                Map<String, ?> all = rangesContext.getSharedPreferences("wireless_endpoint_ranges", 0).getAll();
                for (Map.Entry entry : all.entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    Object matches;
                    try {
                        String json = (String) value;
                        matches = Results.constructor_impl(Guards.areEqual(new JSONObject(json).getString("host"), host));
                    } catch (Throwable error) {
                        matches = RuntimeSupport.createFailure(error);
                    }
                    Boolean fallback = Boolean.FALSE;
                    if (Results.isFailure_impl(matches)) {
                        matches = fallback;
                    }
                    if ((Boolean) matches) {
                        rangesEditor.remove(key);
                    }
                }
                // The credential commit above is not undone if this second commit fails;
                // CREDENTIAL_SAVE_FAILED is reported with the first change already saved.
                if (rangesEditor.commit()) {
                    return;
                }
                Failures.invalidState("CREDENTIAL_SAVE_FAILED");
                return;
            }
            Failures.invalidState("CREDENTIAL_SAVE_FAILED");
            return;
        }
        Failures.invalidArgument("Failed requirement.");
    }

    /**
     * Opens the system application details screen for this package, using the application
     * context's package name in a "package:" URI; with no attached activity it reports
     * ACTIVITY_UNAVAILABLE.
     */
    public final void openAppSettings() {
        Activity current = this.activity;
        if (current != null) {
            PluginBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Guards.throwUninitialized("binding");
                throw null;
            }
            Uri uri = Uri.parse("package:" + currentBinding.applicationContext.getPackageName());
            current.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
            return;
        }
        Failures.invalidState("ACTIVITY_UNAVAILABLE");
    }

    /**
     * Starts an open or create document picker and stores the callback for onActivityResult. It
     * refuses with FILE_PICK_BUSY, reported straight to the callback without changing any pending
     * field, when there is no activity, another pick or export is pending, or transfers are busy.
     * If launching the picker throws, the pick is failed through completeFilePick, which also
     * clears the pending callback.
     */
    public final void openFilePicker(boolean create, String mimeType, String name, CompletionCallback callback) {
        Activity current = this.activity;
        if (current != null && pendingFilePick == null && pendingExport == null) {
            CastGroupController transfers = transferController;
            if (transfers == null || !transfers.isBusy()) {
                pendingFilePick = callback;
                pendingCreate = create;
                int writeFlag = 0;
                // Package archives are only special-cased for opening; creating a document never
                // sets this flag.
                pendingApk = !create && mimeType.equals("application/vnd.android.package-archive");
                try {
                    Intent intent = new Intent(create ? "android.intent.action.CREATE_DOCUMENT"
                            : "android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType(mimeType);
                    if (pendingApk) {
                        // Starts an APK pick in the Download folder of primary external storage
                        // through the external storage documents provider.
                        intent.putExtra("android.provider.extra.INITIAL_URI",
                                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                                "primary:Download"));
                    }
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION and is always set; flag 2,
                    // FLAG_GRANT_WRITE_URI_PERMISSION, is added only when creating a document.
                    intent.addFlags(1 | (create ? 2 : writeFlag));
                    if (name != null) {
                        // Suggests the file name shown in the picker.
                        intent.putExtra("android.intent.extra.TITLE", name);
                    }
                    current.startActivityForResult(intent, REQUEST_FILE_PICK);
                    return;
                } catch (Exception error) {
                    completeFilePick(Results.constructor_impl(new Result.Failure(error)));
                    return;
                }
            }
        }
        IllegalStateException error = new IllegalStateException("FILE_PICK_BUSY");
        callback.complete(Results.box_impl(Results.constructor_impl(new Result.Failure(error))));
    }

    /**
     * Returns normally only when no cast session exists and the mirror, preview, scanner,
     * transfer, automation, device tool and group features are all idle or absent; any active one
     * reports CREDENTIALS_BUSY. A controller that was never created counts as idle.
     */
    public final void ensureIdle() {
        if (session == null) {
            AppleReceiverManager mirror = this.mirrorHost;
            if (mirror == null || mirror.activeSession == null) {
                CastPreviewManager previewManager = this.preview;
                if (previewManager == null || !previewManager.getHasSessions()) {
                    HostScanner scanner = this.hostScanner;
                    if (scanner == null || !scanner.isBusy()) {
                        CastGroupController transfers = transferController;
                        if (transfers == null || !transfers.isBusy()) {
                            ScriptEngine automationController = automation;
                            if (automationController == null || !automationController.hasSession()) {
                                ToolHost tools = deviceTools;
                                if (tools == null || !tools.isBusy()) {
                                    CastGroupController group = groupController;
                                    if (group == null || !group.isBusy()) {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Failures.invalidState("CREDENTIALS_BUSY");
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Lifecycle callbacks arrive for every activity in the application, so only the bound
        // activity's pause is acted on.
        if (this.activity == activity) {
            foreground = false;
            AppleControlSession control = this.controlSession;
            if (control != null) {
                AppleHidController connection = (AppleHidController) control.activeSession;
                if (connection != null) {
                    // Pause only sends the HID connection its initial reports; stopping the
                    // connection waits for onActivityStopped.
                    connection.sendInitialReports(null);
                }
            }
            PairingController wifiHost = this.appleWifiHost;
            if (wifiHost != null) {
                AppleRuntime connection = wifiHost.session;
                if (connection != null) {
                    // The Wi-Fi runtime is marked inactive before it is paused, so it is already
                    // inactive while the pause runs; onActivityResumed recomputes the flag.
                    connection.active = false;
                    connection.pause(new SimpleCallback(24));
                }
            }
            HostScanner scanner = this.hostScanner;
            if (scanner != null) {
                scanner.cancel();
            }
            CastGroupController transfers = transferController;
            if (transfers != null) {
                ArrayList tasks = ((ToolRegistry) transfers.activeGroup).toolList();
                int size = tasks.size();
                int index = 0;
                while (index < size) {
                    Object task = tasks.get(index);
                    index++;
                    ((NetworkListenerFour) task).cancel("BACKGROUND_PAUSED");
                }
            }
            ScriptEngine automationController = automation;
            if (automationController != null) {
                ScriptSession run = automationController.session;
                if (run != null) {
                    run.complete("BACKGROUND_PAUSED");
                }
            }
            ToolHost tools = deviceTools;
            if (tools != null) {
                ArrayList tasks = ((ToolRegistry) tools.state).toolList();
                int size = tasks.size();
                int index = 0;
                while (index < size) {
                    Object task = tasks.get(index);
                    index++;
                    ((CancellableTool) task).cancel("BACKGROUND_PAUSED");
                }
            }
            CastGroupController group = groupController;
            if (group != null) {
                AppleControlSession activeGroup = (AppleControlSession) group.activeGroup;
                if (activeGroup != null) {
                    group.endSession(activeGroup, new CloseCallback(5));
                }
            }
            CastPreviewManager previewManager = this.preview;
            if (previewManager != null) {
                // Previews are only made inactive, not closed, so they can resume;
                // detachFromActivity is where they are closed.
                previewManager.setControlActive(false);
            }
            ToolHost prompts = this.promptHost;
            if (prompts != null) {
                PendingPrompt prompt = (PendingPrompt) prompts.state;
                if (prompt != null) {
                    prompt.finish(PromptResult.CANCELED, null);
                }
            }
            CastSession currentSession = this.session;
            if (currentSession != null) {
                // The cast session is hidden rather than closed, and onActivityResumed makes it
                // visible again.
                currentSession.setVisible(false);
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Reverses the pause for the bound activity: shows the session, reactivates preview
        // control, posts follow-up work to the main handler, lets Apple control report any
        // permission result and refresh its state, and recomputes whether the Wi-Fi runtime is
        // active.
        if (this.activity == activity) {
            foreground = true;
            CastSession currentSession = this.session;
            if (currentSession != null) {
                currentSession.setVisible(true);
            }
            CastPreviewManager previewManager = this.preview;
            if (previewManager != null) {
                previewManager.setControlActive(true);
            }
            mainHandler.post(new DispatchTask(8, this, activity));
            AppleControlSession control = this.controlSession;
            if (control != null) {
                control.notifyPermissionResult();
                control.refreshState();
            }
            PairingController wifiHost = this.appleWifiHost;
            if (wifiHost != null) {
                AppleRuntime connection = wifiHost.session;
                if (connection != null) {
                    // The runtime becomes active only when it is not closed, not stopping, in the
                    // READY state and has a surface; any one failing leaves it inactive.
                    connection.active = connection.closed.get() || connection.stopping
                            || connection.state != StoreKind.READY || !connection.hasSurface() ? false : true;
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Stopping goes further than pausing for the Apple features: an enabled HID connection is
        // stopped, pending network registrations are cancelled, and the Wi-Fi runtime and mirror
        // stream are stopped, all with BACKGROUND_PAUSED.
        if (this.activity == activity) {
            foreground = false;
            AppleControlSession control = this.controlSession;
            if (control != null) {
                AppleHidController connection = (AppleHidController) control.activeSession;
                if (connection != null && connection.enabled) {
                    connection.stop(connection.sessionId, "BACKGROUND_PAUSED");
                }
            }
            PairingController wifiHost = this.appleWifiHost;
            if (wifiHost != null) {
                wifiHost.networkRegistry.cancelPending();
                AppleRuntime connection = wifiHost.session;
                if (connection != null) {
                    connection.stop("BACKGROUND_PAUSED", new SimpleCallback(13));
                }
            }
            AppleReceiverManager mirror = this.mirrorHost;
            if (mirror != null) {
                AppleReceiver stream = (AppleReceiver) mirror.activeSession;
                if (stream != null) {
                    stream.stop("BACKGROUND_PAUSED", new SimpleCallback(4));
                }
            }
        }
    }

    /**
     * Stores the binding first, since later steps and many methods read it; initialises analytics
     * before registering the diagnostics API, which is passed Analytics.reporter as it stands
     * after init. Every other API is registered on one CastNativeMessageHandler wrapping the
     * engine messenger, each next to the controller or event sink it uses, and each controller is
     * stored in its field so the lifecycle methods can reach it.
     */
    @Override
    public final void onAttachedToEngine(PluginBinding binding) {
        this.binding = binding;
        Analytics analytics = Analytics.INSTANCE;
        Context analyticsContext = binding.applicationContext;
        analytics.init(analyticsContext);
        DiagnosticsApi analyticsApi = DiagnosticsApi.instance;
        EngineMessenger messenger = binding.messenger;
        DiagnosticsApi.setUp(analyticsApi, messenger, Analytics.reporter);
        // Objects.requireNonNull fails fast with a NullPointerException if the binding has no
        // messenger, before any channel is registered.
        CastNativeMessageHandler handle = new CastNativeMessageHandler(Objects.requireNonNull(binding.messenger));
        Context connectivityContext = binding.applicationContext;
        PluginCallback connectivityCallback = new PluginCallback(this, 0);
        ConnectivityHost connectivityHost = connectivity = new ConnectivityHost(connectivityContext, connectivityCallback);
        ConnectivityApiCompanion.setUp(ConnectivityApi.Companion, handle, connectivityHost);
        castEvents = new CastEvents(handle);
        CastHostApiSetup.setUp(Defaults2.instance, handle, this);
        SupportHandler supportHandler = new SupportHandler(4);
        SupportApiCompanion.setUp(SupportApi.Companion, handle, supportHandler);
        CredentialsApiCompanion.setUp(CredentialsApi.Companion, handle, this);
        GroupFlutterApi groupEvents = new GroupFlutterApi(handle);
        Context groupContext = binding.applicationContext;
        io.flutter.embedding.engine.renderer.FlutterRenderer groupRenderer = binding.renderer;
        PluginCallback groupCallback = new PluginCallback(this, 4);
        LambdaBody groupRelay = new LambdaBody(1, groupEvents);
        PigeonCallbackHandler groupErrorRelay = new PigeonCallbackHandler(5, groupEvents);
        // The group controller takes the renderer, so it can create textures; the transfer
        // controller below is built without one.
        CastGroupController group = groupController = new CastGroupController(groupContext, groupRenderer,
                groupCallback, groupRelay, groupErrorRelay);
        GroupApiSetup.setUp(GroupApiSetup.INSTANCE, handle, group);
        Context toolsContext = binding.applicationContext;
        PluginCallback toolsCallback = new PluginCallback(this, 5);
        // The device tools host is assembled field by field, with a main-looper handler and a tool
        // registry as its state; the lifecycle methods later cast that state back to a registry to
        // cancel its tools.
        ToolHost tools = new ToolHost();
        tools.context = toolsContext;
        tools.callback = toolsCallback;
        Looper mainLooper = Looper.getMainLooper();
        tools.handler = new Handler(mainLooper);
        tools.state = new ToolRegistry(0);
        deviceTools = tools;
        DeviceToolsApiCompanion.setUp(DeviceToolsApi.Companion, handle, tools);
        ConfigHolder3 automationEvents = new ConfigHolder3(handle);
        Context automationContext = binding.applicationContext;
        PluginCallback automationCallback = new PluginCallback(this, 6);
        PigeonCallbackHandler automationRelay = new PigeonCallbackHandler(6, automationEvents);
        ScriptEngine automationController = automation = new ScriptEngine(automationContext,
                automationCallback, automationRelay);
        AutomationHost.setUp(AutomationHost.INSTANCE, handle, automationController);
        RequestConfig transferEvents = new RequestConfig(handle);
        Context transferContext = binding.applicationContext;
        PluginCallback transferCallback = new PluginCallback(this, 7);
        PluginResultCallback transferResultCallback = new PluginResultCallback(this, 0);
        PigeonCallbackHandler transferRelay = new PigeonCallbackHandler(7, transferEvents);
        transferController = new CastGroupController(transferContext, transferCallback, transferResultCallback,
                transferRelay);
        Defaults.setUp(ConfigHolder.DEFAULT, handle, this);
        ConfigHolder2 scanEvents = new ConfigHolder2(handle);
        Context scanContext = binding.applicationContext;
        PigeonCallbackHandler scanRelay = new PigeonCallbackHandler(4, scanEvents);
        HostScanner scanner = this.hostScanner = new HostScanner(scanContext, scanRelay);
        FlowDefaultsCompanion.setUp(FlowDefaults.COMPANION, handle, scanner);
        ApiConfig mirrorEvents = new ApiConfig(handle);
        CodecHolder controlEvents = new CodecHolder(handle);
        Context controlContext = binding.applicationContext;
        PluginCallback controlCallback = new PluginCallback(this, 9);
        PluginCallback controlStateCallback = new PluginCallback(this, 10);
        AppleEventRegistry controlRegistry = this.registry;
        // The control and Wi-Fi lookups are built alike on the shared event registry and differ
        // only in their final argument, 0 here and 1 for the Wi-Fi lookup.
        EventLookup controlLookup = new EventLookup(2, controlRegistry, AppleEventRegistry.class, "find",
                "find(Ljava/lang/String;Ljava/lang/String;)Lcom/galtator/cast/mobile/nativecast/AppleEvent;", 0, 0, 0);
        PluginCallback controlCloseCallback = new PluginCallback(this, 11);
        PigeonCallbackHandler controlRelay = new PigeonCallbackHandler(9, controlEvents);
        AppleControlSession control = this.controlSession = new AppleControlSession(controlContext, controlCallback,
                controlStateCallback, controlLookup, controlCloseCallback, controlRelay);
        AppleControlApiSetup.setUp(AppleControlApiSetup.INSTANCE, handle, control);
        SettingsHolder2 wifiEvents = new SettingsHolder2(handle);
        Context wifiContext = binding.applicationContext;
        PluginCallback wifiCallback = new PluginCallback(this, 12);
        PluginCallback wifiStateCallback = new PluginCallback(this, 13);
        AppleEventRegistry wifiRegistry = this.registry;
        EventLookup wifiLookup = new EventLookup(2, wifiRegistry, AppleEventRegistry.class, "find",
                "find(Ljava/lang/String;Ljava/lang/String;)Lcom/galtator/cast/mobile/nativecast/AppleEvent;", 0, 0, 1);
        PluginCallback wifiCloseCallback = new PluginCallback(this, 1);
        PigeonCallbackHandler wifiRelay = new PigeonCallbackHandler(3, wifiEvents);
        PairingController wifiHost = appleWifiHost = new PairingController(wifiContext, wifiCallback, wifiStateCallback,
                wifiLookup, wifiCloseCallback, wifiRelay);
        AppleWifiHandlers.setUp(AppleWifiHandlers.INSTANCE, handle, wifiHost);
        Context mirrorContext = binding.applicationContext;
        io.flutter.embedding.engine.renderer.FlutterRenderer mirrorRenderer = binding.renderer;
        PluginCallback mirrorCallback = new PluginCallback(this, 2);
        LabeledContinuation mirrorRelay = new LabeledContinuation(2, this, mirrorEvents);
        AppleReceiverManager mirror = this.mirrorHost = new AppleReceiverManager(mirrorContext, mirrorRenderer, mirrorCallback,
                mirrorRelay);
        AppleHostApiChannels.setUp(AppleHostApiChannels.instance, handle, mirror);
        PromptEvents promptEvents = new PromptEvents(handle);
        Context promptContext = binding.applicationContext;
        PigeonCallbackHandler promptRelay = new PigeonCallbackHandler(4, promptEvents);
        // The prompt host gets no initial state; the lifecycle methods read its state as the
        // pending prompt and skip it while it is null.
        ToolHost prompts = new ToolHost();
        prompts.context = promptContext;
        prompts.callback = promptRelay;
        Looper promptLooper = Looper.getMainLooper();
        prompts.handler = new Handler(promptLooper);
        this.promptHost = prompts;
        PromptApiCompanion.setUp(PromptApi.Companion, handle, prompts);
        PigeonApi previewEvents = new PigeonApi(handle);
        Context previewContext = binding.applicationContext;
        io.flutter.embedding.engine.renderer.FlutterRenderer previewRenderer = binding.renderer;
        PluginCallback previewCallback = new PluginCallback(this, 3);
        EmptyParameters previewStartRelay = new EmptyParameters(previewEvents, 0);
        EmptyParameters previewStopRelay = new EmptyParameters(previewEvents, 1);
        SwitchFunction2 previewFrameRelay = new SwitchFunction2(2, previewEvents);
        // The preview manager receives separate relays for start, stop and frame events, all built
        // on one event sink.
        CastPreviewManager previewManager = preview = new CastPreviewManager(previewContext, previewRenderer,
                previewCallback, previewStartRelay, previewStopRelay, previewFrameRelay);
        PreviewApiCompanion.setUp(PreviewApi.Companion, handle, previewManager);
    }

    /**
     * Unregisters each API by setting it up again on the raw messenger with a null handler, and
     * tears down the matching controller, nulling its field so later calls see no controller.
     * Tools are cancelled with ENGINE_DETACHED, transfers with TRANSFER_CANCELED and their files
     * released, pending pick and export are failed with ENGINE_DETACHED, and the cast session is
     * shut down. The binding field itself is left set.
     */
    @Override
    public final void onDetachedFromEngine(PluginBinding binding) {
        ConnectivityApiCompanion connectivityApi = ConnectivityApi.Companion;
        EngineMessenger messenger = binding.messenger;
        ConnectivityApiCompanion.setUp(connectivityApi, messenger, null);
        ConnectivityHost connectivityHost = connectivity;
        if (connectivityHost != null) {
            connectivityHost.close();
        }
        connectivity = null;
        DiagnosticsApi.setUp(DiagnosticsApi.instance, messenger, null);
        SupportApiCompanion.setUp(SupportApi.Companion, messenger, null);
        PairingController wifiHost = this.appleWifiHost;
        if (wifiHost != null) {
            // Marks the Wi-Fi controller closed before running its activity detach handling, so
            // that handling runs with the closed flag already set.
            wifiHost.closed = true;
            wifiHost.onActivityDetached();
        }
        this.appleWifiHost = null;
        AppleWifiHandlers.setUp(AppleWifiHandlers.INSTANCE, messenger, null);
        AppleControlSession control = this.controlSession;
        if (control != null) {
            ResultCallback permission = (ResultCallback) control.pendingPermission;
            if (permission != null) {
                permission.complete(Results.box_impl(Results.constructor_impl(PermissionResult.DENIED)));
            }
            control.pendingPermission = null;
            AppleHidController connection = (AppleHidController) control.activeSession;
            if (connection != null) {
                // The HID connection is closed, not just stopped, and the active session is
                // cleared so the controller holds no connection afterwards.
                connection.close("APPLE_CONTROL_CLOSED");
            }
            control.activeSession = null;
        }
        this.controlSession = null;
        // Clearing the shared registry drops the sessions both Apple controllers looked up through
        // it.
        registry.sessions.clear();
        AppleControlApiSetup.setUp(AppleControlApiSetup.INSTANCE, messenger, null);
        AppleReceiverManager mirror = this.mirrorHost;
        if (mirror != null) {
            AppleReceiver stream = (AppleReceiver) mirror.activeSession;
            if (stream != null) {
                // The mirror stream is stopped with a null reason, unlike the BACKGROUND_PAUSED
                // reason used on stop and detach.
                stream.stop(null, new SimpleCallback(5));
            }
        }
        this.mirrorHost = null;
        AppleHostApiChannels.setUp(AppleHostApiChannels.instance, messenger, null);
        GroupApiSetup.setUp(GroupApiSetup.INSTANCE, messenger, null);
        CastGroupController group = groupController;
        if (group != null) {
            AppleControlSession activeGroup = (AppleControlSession) group.activeGroup;
            if (activeGroup != null) {
                group.endSession(activeGroup, new CloseCallback(5));
            }
        }
        groupController = null;
        DeviceToolsApiCompanion.setUp(DeviceToolsApi.Companion, messenger, null);
        ToolHost tools = deviceTools;
        // This index is used by the transfer loop further down; the tool loop keeps its own
        // counter.
        int index = 0;
        if (tools != null) {
            ArrayList tasks = ((ToolRegistry) tools.state).toolList();
            int size = tasks.size();
            int toolIndex = 0;
            while (toolIndex < size) {
                Object task = tasks.get(toolIndex);
                toolIndex++;
                ((CancellableTool) task).cancel("ENGINE_DETACHED");
            }
        }
        deviceTools = null;
        AutomationHost.setUp(AutomationHost.INSTANCE, messenger, null);
        ScriptEngine automationController = automation;
        if (automationController != null) {
            automationController.close();
        }
        automation = null;
        Defaults.setUp(ConfigHolder.DEFAULT, messenger, null);
        CastGroupController transfers = transferController;
        if (transfers != null) {
            ArrayList tasks = ((ToolRegistry) transfers.activeGroup).toolList();
            int size = tasks.size();
            while (index < size) {
                Object task = tasks.get(index);
                index++;
                ((NetworkListenerFour) task).cancel("TRANSFER_CANCELED");
            }
            // Works from a list copy of the registered transfer ids, so releasing files does not
            // iterate the live key set of the map being changed.
            Set transferIds = ((ConcurrentHashMap) transfers.registry).keySet();
            Iterator iterator = CollectionConversions.toList(transferIds).iterator();
            while (iterator.hasNext()) {
                transfers.releaseFile((String) iterator.next());
            }
        }
        transferController = null;
        IllegalStateException pickError = new IllegalStateException("ENGINE_DETACHED");
        completeFilePick(Results.constructor_impl(new Result.Failure(pickError)));
        CredentialsApiCompanion.setUp(CredentialsApi.Companion, messenger, null);
        IllegalStateException exportError = new IllegalStateException("ENGINE_DETACHED");
        completeExport(Results.constructor_impl(new Result.Failure(exportError)));
        HostScanner scanner = this.hostScanner;
        if (scanner != null) {
            scanner.cancel();
        }
        FlowDefaultsCompanion.setUp(FlowDefaults.COMPANION, messenger, null);
        this.hostScanner = null;
        CastPreviewManager previewManager = this.preview;
        if (previewManager != null) {
            previewManager.close();
        }
        this.preview = null;
        PreviewApiCompanion.setUp(PreviewApi.Companion, messenger, null);
        ToolHost prompts = this.promptHost;
        if (prompts != null) {
            PendingPrompt prompt = (PendingPrompt) prompts.state;
            if (prompt != null) {
                prompt.finish(PromptResult.CANCELED, null);
            }
        }
        this.promptHost = null;
        PromptApiCompanion.setUp(PromptApi.Companion, messenger, null);
        CastSession currentSession = this.session;
        if (currentSession != null) {
            // The session is shut down directly rather than through disconnect, and the field is
            // cleared right after.
            currentSession.shutdown(null);
        }
        this.session = null;
        CastHostApiSetup.setUp(Defaults2.instance, messenger, null);
    }

    public final void clearCredentials(String kind) {
        try {
            if (!kind.equals("") && !kind.equals("wireless")) {
                Failures.invalidArgument("INVALID_CREDENTIAL_KIND");
                return;
            }
            ensureIdle();
            if (kind.equals("wireless")) {
                PluginBinding currentBinding = this.binding;
                if (currentBinding == null) {
                    Guards.throwUninitialized("binding");
                    throw null;
                }
                Context context = currentBinding.applicationContext;
                Iterable keys = context.getSharedPreferences("wireless_adb", 0).getAll().keySet();
                ArrayList endpoints = new ArrayList<>();
                for (Object key : keys) {
                    String name = (String) key;
                    Pattern pattern = Pattern.compile("[0-9.]+:[0-9]+");
                    if (pattern.matcher(name).matches()) {
                        endpoints.add(key);
                    }
                }
                ArrayList marked = new ArrayList<>(CollectionSizing.sizeOrDefault(endpoints));
                int size = endpoints.size();
                int index = 0;
                while (index < size) {
                    Object endpoint = endpoints.get(index);
                    index++;
                    marked.add("wireless-only:" + (String) endpoint);
                }
                Set markedSet = CollectionConversions.toSet(marked);
                ArrayList existing = new ArrayList<>();
                for (Object key : keys) {
                    if (PrefixChecks.startsWith((String) key, false, "wireless-only:")) {
                        existing.add(key);
                    }
                }
                // The set is sized from the combined count of new and existing markers; as a
                // LinkedHashSet it keeps insertion order and drops duplicates.
                int existingSize = existing.size();
                int capacity = MapFactory.mapCapacity(markedSet.size() + existingSize);
                LinkedHashSet retained = new LinkedHashSet<>(capacity);
                retained.addAll(markedSet);
                retained.addAll(existing);
                // Only the wireless-only endpoint markers survive the reset.
                SharedPreferences.Editor editor = context.getSharedPreferences("wireless_adb", 0).edit().clear();
                Iterator iterator = retained.iterator();
                while (iterator.hasNext()) {
                    editor.putBoolean((String) iterator.next(), true);
                }
                // If this commit fails, the ranges and the Keystore entry are left untouched.
                if (!editor.commit()) {
                    Failures.invalidState("CREDENTIAL_SAVE_FAILED");
                    return;
                }
                PluginBinding rangesBinding = this.binding;
                if (rangesBinding == null) {
                    Guards.throwUninitialized("binding");
                    throw null;
                }
                Context rangesContext = rangesBinding.applicationContext;
                if (!rangesContext.getSharedPreferences("wireless_endpoint_ranges", 0).edit().clear().commit()) {
                    Failures.invalidState("CREDENTIAL_SAVE_FAILED");
                    return;
                }
            }
            boolean wireless = kind.equals("wireless");
            // Keystore access is serialised on the KeyState class lock; load(null) is required
            // before an AndroidKeyStore instance can be used.
            synchronized (KeyState.class) {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // The alias is chosen by kind, so clearing one kind never deletes the other kind's
                // key.
                keyStore.deleteEntry(wireless ? "vmos-cast-mobile-wireless-v2" : "vmos-cast-mobile-adb-v1");
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Returns the stored session only when its id equals the requested one; a missing session or
     * an older id reports STALE_SESSION. Callers use the result without a null check, relying on
     * that report to end the call.
     */
    public final CastSession requireSession(String sessionId) {
        CastSession currentSession = this.session;
        if (currentSession != null) {
            if (!Guards.areEqual(currentSession.sessionId, sessionId)) {
                currentSession = null;
            }
            if (currentSession != null) {
                return currentSession;
            }
        }
        Failures.invalidState("STALE_SESSION");
        return null;
    }

    public final void setClipboardSync(String sessionId, boolean enabled) {
        CastSession currentSession = requireSession(sessionId);
        // Clipboard sync can only change on an open session that has finished setup and supports
        // text; otherwise SESSION_NOT_READY is reported.
        if (!currentSession.closed.get() && currentSession.sessionReady && currentSession.controlCapability.text) {
            ClipboardState clipboardState = currentSession.clipboardState;
            // The flag, version and last text change together under the state's lock; the nested
            // block takes the same monitor again, which Java allows for the thread that already
            // holds it.
            synchronized (clipboardState) {
                clipboardState.synced = enabled;
                synchronized (clipboardState) {
                    // Each toggle increments the version and discards the last recorded text, so
                    // state captured before the toggle no longer matches the current version.
                    clipboardState.version += 1L;
                    clipboardState.lastText = null;
                }
                Map map = Collections.singletonMap("enabled", String.valueOf(enabled));
                Analytics.logEvent("clipboard_sync_changed", "clipboard", map);
            }
            if (enabled) {
                // getAndSet(null) takes the pending request exactly once, so enabling sync fails
                // it with CLIPBOARD_BUSY at most one time even if other threads race for it.
                CompletableFuture pending = (CompletableFuture) currentSession.pendingRequest.getAndSet(null);
                if (pending != null) {
                    pending.completeExceptionally(new IllegalStateException("CLIPBOARD_BUSY"));
                }
            }
            // Runs for both enabling and disabling, so the session sees the new setting right
            // away.
            currentSession.syncClipboard();
            return;
        }
        Failures.invalidState("SESSION_NOT_READY");
    }

    /**
     * Stores the flag under the key state lock; turning it off releases every key still recorded
     * as held and then empties that set. Key-up events are sent only while the session is open,
     * ready and supports input, so a closed session has its held keys forgotten without events.
     */
    public final void setKeyState(String sessionId, boolean enabled) {
        CastSession currentSession = requireSession(sessionId);
        KeyState keyState = currentSession.keyState;
        synchronized (keyState) {
            keyState.wireless = enabled;
            if (!enabled) {
                // Release every key that is still held down.
                Iterator iterator = ((LinkedHashSet) keyState.keyStore).iterator();
                while (iterator.hasNext()) {
                    int keyCode = ((Number) iterator.next()).intValue();
                    // Each key-up is wrapped on its own, so one failing send does not stop the
                    // rest from being released; the results are discarded.
                    try {
                        if (!currentSession.closed.get() && currentSession.sessionReady
                                && currentSession.controlCapability.input) {
                            currentSession.sendKeyEvent(keyCode, false, 0);
                        }
                        Results.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable error) {
                        Results.constructor_impl(new Result.Failure(error));
                    }
                }
                ((LinkedHashSet) keyState.keyStore).clear();
            }
        }
    }

    /**
     * Generic erasure makes the cast to T unchecked, so the original Throwable, checked or not, is
     * thrown without wrapping; the RuntimeException return type lets callers write throw
     * sneakyThrow(error) and satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
