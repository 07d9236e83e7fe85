/*
 * Defers one of several actions as a Runnable, keeping four untyped object slots and an integer
 * kind; run() switches on the kind and casts each slot to the types that branch expects. The
 * branches do the following: write text to a content URI and post the outcome; route a file-pick
 * result; clear a finished session; wake a screen; copy clipboard text; handle a resolved mDNS
 * service; finish a preview wall session; or forward WebViewClient callbacks over a Flutter pigeon
 * channel. Because the fields are final and cast without checks, the creator must place matching
 * objects in each slot for the chosen kind.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.LinkAddress;
import android.net.Uri;
import android.net.http.SslError;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;
import kotlin.Unit;

public final class DispatchTask2 implements Runnable {
    /**
     * Selects the branch in run(); any value other than 0 to 9 falls to the default branch.
     */
    public final int taskKind;
    public final Object receiver;
    public final Object payload;
    public final Object argument;
    public final Object listener;

    /**
     * Fixes the kind to 1; listener comes before payload in this parameter order.
     */
    public DispatchTask2(WirelessCastPlugin receiver, ConnectionFactory listener, Object payload, CastGroupController argument) {
        this.taskKind = 1;
        this.receiver = receiver;
        this.listener = listener;
        this.payload = payload;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each case returns at its end, so no branch runs into another.
        switch (this.taskKind) {
            case 0: {
                WirelessCastPlugin tracker = (WirelessCastPlugin) this.receiver;
                Uri uri = (Uri) this.payload;
                String text = (String) this.argument;
                ConnectionFactory callback = (ConnectionFactory) this.listener;
                Object outcome;
                try {
                    PluginBinding binding = tracker.binding;
                    // If throwUninitialized returns, throw null raises a NullPointerException;
                    // either way the outer catch turns this into a failure outcome.
                    if (binding == null) {
                        RuntimeChecks.throwUninitialized("binding");
                        throw null;
                    }

                    // Mode "wt" opens the target for writing with truncation, so existing content
                    // is replaced rather than appended to.
                    OutputStream stream = binding.applicationContext.getContentResolver().openOutputStream(uri, "wt");
                    // A null stream becomes an EXPORT_FAILED failure instead of a later
                    // NullPointerException.
                    if (stream == null) {
                        throw new IllegalStateException("EXPORT_FAILED");
                    }

                    Charset charset = TextCharsets.UTF_8;
                    OutputStreamWriter streamWriter = new OutputStreamWriter(stream, charset);
                    // The writer buffers up to 8192 characters and encodes them as UTF-8 on top of
                    // the opened stream.
                    BufferedWriter writer = new BufferedWriter(streamWriter, 8192);
                    try {
                        writer.write(text);
                    } catch (Throwable e) {
                        BridgeHelpers.closeSafely(writer, e);
                        throw e;
                    }

                    // Closing flushes the buffered text, so a flush error here also ends in the
                    // outer catch as a failure.
                    writer.close();
                    outcome = Results.constructor_impl(Boolean.TRUE);
                } catch (Throwable e) {
                    outcome = ErrorReporter.createFailure(e);
                }

                // Success or failure is handed to the callback through a kind-9 task posted on the
                // tracker's handler, so the callback runs on that handler's thread.
                tracker.mainHandler.post(new TaskRunnable(tracker, callback, outcome, 9));
                return;
            }
            case 1: {
                WirelessCastPlugin tracker = (WirelessCastPlugin) this.receiver;
                ConnectionFactory handle = (ConnectionFactory) this.listener;
                Object result = this.payload;
                CastGroupController controller = (CastGroupController) this.argument;
                // Only the handle that is still current gets the result. A stale request's
                // successful file is released by its token, so its prepared copy is not left behind.
                if (tracker.pendingFilePick == handle) {
                    tracker.completeFilePick(result);
                } else {
                    // A failure wrapper yields null, and any other result is the picked file
                    // itself.
                    TransferFile file = (TransferFile) (!Results.isFailure_impl(result) ? result : null);
                    // Without a controller, nothing can be released.
                    if (file != null && controller != null) {
                        controller.releaseFile(file.token);
                    }
                }
                return;
            }
            case 2: {
                Object result = this.payload;
                WirelessCastPlugin tracker = (WirelessCastPlugin) this.receiver;
                CastSession session = (CastSession) this.argument;
                ConnectionFactory continuation = (ConnectionFactory) this.listener;
                // The session is cleared only on success and only if the tracker still holds this
                // same session, so a newer session started meanwhile is kept.
                if (Results.isSuccess_impl(result) && tracker.session == session) {
                    tracker.session = null;
                }

                // The continuation receives the boxed result in both outcomes.
                continuation.openConnection2(Results.box_impl(result));
                return;
            }
            case 3: {
                OneShotResult wake = (OneShotResult) this.receiver;
                CastSession session = (CastSession) this.payload;
                AtomicReference wakeRequest = session.wakeRequest;
                Handler handler = session.handler;
                DirectoryLock timeout = (DirectoryLock) this.argument;
                AdbConnection connection = (AdbConnection) this.listener;

                try {
                    // The wake key event is sent first, then the wake is finished; any Exception
                    // from either step completes the wake with a failure instead.
                    BridgeHelpers.sendWakeKeyEvent(wake.scope, new WakeScreenAction(wake, session, connection), new MultiStepTask(3, connection));
                    CastSession.finishWake(wake, session, connection);
                    wake.complete(Results.constructor_impl(Unit.INSTANCE));
                } catch (Exception e) {
                    // This return still runs the finally block before leaving.
                    wake.complete(Results.constructor_impl(new Result.Failure(e)));
                    return;
                } finally {
                    // The timeout callback is removed on every path so it cannot fire after the
                    // wake has completed.
                    handler.removeCallbacks(timeout);

                    // Clear the pending request only while it still refers to this wake
                    do {
                        // compareAndSet fails only when the value differs; the while check then
                        // ends the loop once the reference holds a different request, leaving that
                        // request in place.
                        if (wakeRequest.compareAndSet(wake, null)) {
                            break;
                        }
                    } while (wakeRequest.get() == wake);
                }

                return;
            }
            case 4: {
                CastSession session = (CastSession) this.receiver;
                ControlChannel3 channel = (ControlChannel3) this.payload;
                Long stamp = (Long) this.listener;
                String text = (String) this.argument;
                // Work happens only while the session is open, the given channel is still the
                // current control channel and the session is ready; otherwise the text is dropped.
                if (!session.closed.get() && session.controlChannel == channel && session.sessionReady) {
                    ClipboardState clipboard = session.clipboardState;
                    // Unboxing the stamp throws a NullPointerException if the listener slot held
                    // null.
                    long timestamp = stamp;
                    // Holding the clipboard state's lock makes the checks and the lastText update
                    // one step for every caller that locks the same object.
                    synchronized (clipboard) {
                        // Syncing must be on, the stamp must match the state's timestamp, and the
                        // text must differ from the last applied text, so identical text is not
                        // set twice.
                        if (clipboard.synced && timestamp == clipboard.timestamp && !text.equals(clipboard.lastText)) {
                            Charset charset = TextCharsets.UTF_8;
                            byte[] bytes = text.getBytes(charset);
                            // The limit counts UTF-8 bytes, not characters; for example, 6000
                            // three-byte characters make 18000 bytes and are skipped.
                            if (bytes.length <= 16384) {
                                String previous = clipboard.lastText;
                                // lastText is set before the clip so the check above sees the new
                                // text; it is restored if setting the clip throws.
                                clipboard.lastText = text;
                                try {
                                    session.context.getSystemService(ClipboardManager.class)
                                            .setPrimaryClip(ClipData.newPlainText("Screen Mirror", text));
                                    KeyValue[] fields = new KeyValue[2];
                                    fields[0] = new KeyValue("direction", "target_to_local");
                                    // The reported size is the UTF-8 byte count; for example,
                                    // "héllo" is sent as 6.
                                    byte[] sentBytes = text.getBytes(charset);
                                    fields[1] = new KeyValue("bytes", String.valueOf(sentBytes.length));
                                    Analytics.track("clipboard_synced", "clipboard", MapUtils.of(fields));
                                } catch (Exception e) {
                                    clipboard.lastText = previous;
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 5: {
                AdbConnector scanner = (AdbConnector) this.receiver;
                NsdServiceInfo info = (NsdServiceInfo) this.payload;
                NetworkScanner network = (NetworkScanner) this.listener;
                String serviceType = (String) this.argument;
                // Clearing the resolve state first lets resolveNext start another resolve.
                scanner.resolving = false;
                scanner.activeResolve = null;
                // When scanning is blocked or mDNS has finished, the result is ignored and
                // resolveNext is not called.
                if (!scanner.blocked && !scanner.mdnsFinished) {
                    InetAddress address;
                    // On API 34 and later, the first IPv4 address in the host list is used;
                    // earlier versions use the single host, and only if it is IPv4.
                    if (Build.VERSION.SDK_INT >= 34) {
                        address = null;
                        Iterator<InetAddress> iterator = info.getHostAddresses().iterator();
                        while (iterator.hasNext()) {
                            InetAddress candidate = iterator.next();
                            if (candidate instanceof Inet4Address) {
                                address = candidate;
                                break;
                            }
                        }
                    } else {
                        address = info.getHost();
                        if (!(address instanceof Inet4Address)) {
                            address = null;
                        }
                    }

                    String hostAddress;
                    if (address != null) {
                        hostAddress = address.getHostAddress();
                    } else {
                        hostAddress = null;
                    }

                    int port = info.getPort();
                    // Both a usable IPv4 address and a port from 1 to 65535 are required; for
                    // example, port 0 skips the hit, but resolveNext still runs.
                    if (hostAddress != null && 1 <= port && port < 65536) {
                        // Services announced by this device itself are skipped
                        ArrayList localAddresses = network.collectLocalIpv4Addresses();
                        boolean isLocal = false;
                        if (!localAddresses.isEmpty()) {
                            for (int i = 0; i < localAddresses.size(); i++) {
                                // Comparison uses the textual form of each local link address
                                // against the resolved host string.
                                if (RuntimeChecks.objectsEqual(((LinkAddress) localAddresses.get(i)).getAddress().getHostAddress(), hostAddress)) {
                                    isLocal = true;
                                    break;
                                }
                            }
                        }

                        if (!isLocal) {
                            String name = null;
                            String serviceName = info.getServiceName();
                            if (serviceName != null) {
                                StringBuilder builder = new StringBuilder();
                                // Control characters are dropped before the cleaned name goes to
                                // take with 120.
                                for (int i = 0; i < serviceName.length(); i++) {
                                    char ch = serviceName.charAt(i);
                                    if (!Character.isISOControl(ch)) {
                                        builder.append(ch);
                                    }
                                }
                                name = StringUtils3.take(builder.toString(), 120);
                            }

                            ScanHit hit = new ScanHit(hostAddress, port, "mdns", name, serviceType, null, null, 96);
                            // Services other than the two adb TLS types go through dispatch with a
                            // CallbackTask; TLS connect and pairing hits are emitted directly.
                            if (!RuntimeChecks.objectsEqual(serviceType, "adb-tls-connect") && !RuntimeChecks.objectsEqual(serviceType, "adb-tls-pairing")) {
                                scanner.dispatch(false, new CallbackTask(scanner, hostAddress, port, network, hit, name));
                            } else {
                                AdbConnector.emit(scanner, null, hit, null, null, 13);
                            }
                        }
                    }

                    // The next pending service is resolved after every handled result, including
                    // skipped ones.
                    scanner.resolveNext();
                }
                return;
            }
            case 6: {
                Object result = this.receiver;
                CastPreviewManager manager = (CastPreviewManager) this.payload;
                LinkedHashMap sessions = manager.wallSessions;
                WallSession entry = (WallSession) this.listener;
                String key = entry.key;
                String reason = (String) this.argument;
                // The entry is removed only on success and only if the map still holds this exact
                // entry under its key.
                if (Results.isSuccess_impl(result) && sessions.get(key) == entry) {
                    sessions.remove(key);
                }

                // A failed result overrides any given reason, so failure always reports
                // CLEANUP_FAILED.
                if (Results.isFailure_impl(result)) {
                    reason = "CLEANUP_FAILED";
                } else if (reason != null) {
                    // Known reasons are mapped to preview reasons, for example FIRST_FRAME_TIMEOUT
                    // becomes PREVIEW_STARTUP_TIMEOUT; unknown reasons pass through unchanged.
                    switch (reason) {
                        case "NETWORK_CHANGED":
                            reason = "PREVIEW_UNAVAILABLE";
                            break;
                        case "TARGET_DISCONNECTED":
                            reason = "PREVIEW_UNAVAILABLE";
                            break;
                        case "FIRST_FRAME_TIMEOUT":
                            reason = "PREVIEW_STARTUP_TIMEOUT";
                            break;
                        case "STARTUP_TIMEOUT":
                            reason = "PREVIEW_STARTUP_TIMEOUT";
                            break;
                        default:
                            break;
                    }
                }

                EmptyParameters events = manager.networkEvents;
                ArrayList waiters = entry.waiters;
                // The entry's sequence is raised before it is sent, so an entry at 4 emits an
                // event with 5.
                long sequence = entry.sequence += 1L;
                // A null reason means a clean stop; any reason, including CLEANUP_FAILED, marks
                // the preview as failed.
                PreviewState state = reason == null ? PreviewState.STOPPED : PreviewState.FAILED;
                events.openConnection2(new PreviewEvent(key, sequence, state, null, null, null, null, null, reason, null, null, null, null, 130808));
                entry.active = false;
                // Waiters are copied and the list is cleared before any are resumed, so a waiter
                // added during resumption stays in the list for later.
                Iterable pending = CollectionUtils2.toList(waiters);
                waiters.clear();
                for (ConnectionFactory waiter : (Iterable<ConnectionFactory>) pending) {
                    waiter.openConnection2(Results.box_impl(result));
                }
                return;
            }
            case 7: {
                WebViewInstance client = (WebViewInstance) this.receiver;
                WebView view = (WebView) this.payload;
                Message dontResend = (Message) this.argument;
                Message resend = (Message) this.listener;
                GenericArrayTypeImpl api = client.api;
                DisplayParser callback = new DisplayParser(13);
                FileConstants registrar = api.componentType;
                // If the client is not registered in the instance manager, only a failure value is
                // built and nothing is sent to the channel.
                if (!((FallbackBase) registrar.handler).contains(client)) {
                    ErrorReporter.toFailure(new PairingException("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", ""));
                } else {
                    SuspendContinuation3 messenger = (SuspendContinuation3) registrar.config;
                    // The client, view and both messages are sent as one list on the
                    // onFormResubmission channel, and the reply is handled by a kind-19
                    // ReplyHandler wrapping the callback.
                    new ByteBufferPool(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", registrar.getTarget()).send(CollectionsUtilKt.asListOf(client, view, dontResend, resend), new ReplyHandler(19, callback));
                }
                return;
            }
            case 8: {
                WebViewInstance client = (WebViewInstance) this.receiver;
                WebView view = (WebView) this.payload;
                SslErrorHandler handler = (SslErrorHandler) this.argument;
                SslError error = (SslError) this.listener;
                GenericArrayTypeImpl api = client.api;
                DisplayParser callback = new DisplayParser(13);
                FileConstants registrar = api.componentType;
                if (!((FallbackBase) registrar.handler).contains(client)) {
                    ErrorReporter.toFailure(new PairingException("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", ""));
                } else {
                    SuspendContinuation3 messenger = (SuspendContinuation3) registrar.config;
                    // The SSL error handler and error are sent with the client and view; replies
                    // go to a kind-20 ReplyHandler.
                    new ByteBufferPool(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", registrar.getTarget()).send(CollectionsUtilKt.asListOf(client, view, handler, error), new ReplyHandler(20, callback));
                }
                return;
            }
            case 9: {
                WebViewInstance client = (WebViewInstance) this.receiver;
                WebView view = (WebView) this.payload;
                WebResourceRequest request = (WebResourceRequest) this.argument;
                WebResourceError error = (WebResourceError) this.listener;
                GenericArrayTypeImpl api = client.api;
                DisplayParser callback = new DisplayParser(13);
                FileConstants registrar = api.componentType;
                if (!((FallbackBase) registrar.handler).contains(client)) {
                    ErrorReporter.toFailure(new PairingException("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", ""));
                } else {
                    SuspendContinuation3 messenger = (SuspendContinuation3) registrar.config;
                    // The request and its error are forwarded together; replies go to a kind-16
                    // ReplyHandler.
                    new ByteBufferPool(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", registrar.getTarget()).send(CollectionsUtilKt.asListOf(client, view, request, error), new ReplyHandler(16, callback));
                }
                return;
            }
            // Any kind not matched above, such as 10, is treated as an HTTP error callback.
            default: {
                WebViewInstance client = (WebViewInstance) this.receiver;
                WebView view = (WebView) this.payload;
                WebResourceRequest request = (WebResourceRequest) this.argument;
                WebResourceResponse response = (WebResourceResponse) this.listener;
                GenericArrayTypeImpl api = client.api;
                DisplayParser callback = new DisplayParser(13);
                FileConstants registrar = api.componentType;
                if (!((FallbackBase) registrar.handler).contains(client)) {
                    ErrorReporter.toFailure(new PairingException("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", ""));
                } else {
                    SuspendContinuation3 messenger = (SuspendContinuation3) registrar.config;
                    // The request and HTTP response are forwarded together; replies go to a kind-9
                    // ReplyHandler.
                    new ByteBufferPool(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", registrar.getTarget()).send(CollectionsUtilKt.asListOf(client, view, request, response), new ReplyHandler(9, callback));
                }
                return;
            }
        }
    }

    /**
     * Fixes the kind to 2, with the payload result as the first parameter.
     */
    public DispatchTask2(Object payload, WirelessCastPlugin receiver, CastSession argument, ConnectionFactory listener) {
        this.taskKind = 2;
        this.payload = payload;
        this.receiver = receiver;
        this.argument = argument;
        this.listener = listener;
    }

    /**
     * This general form stores its slots in receiver, payload, argument, listener order.
     */
    public DispatchTask2(Object receiver, Object payload, Object argument, Object listener, int taskKind) {
        this.taskKind = taskKind;
        this.receiver = receiver;
        this.payload = payload;
        this.argument = argument;
        this.listener = listener;
    }

    /**
     * Here the String argument comes last, after listener; kinds 4 and 6 read a String from the
     * argument slot this way.
     */
    public DispatchTask2(Object receiver, Object payload, Object listener, String argument, int taskKind) {
        this.taskKind = taskKind;
        this.receiver = receiver;
        this.payload = payload;
        this.listener = listener;
        this.argument = argument;
    }
}
