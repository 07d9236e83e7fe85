package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.provider.MediaStore;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Result;
import kotlin.Unit;

/**
 * One runnable carries several different callbacks. taskType picks the branch, and each branch
 * casts the five arguments to its own types, so the arguments must be stored in the order that
 * branch expects.
 */
public final class CallbackRunnable implements Runnable {
    public final int taskType;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;

    /**
     * Fixed to type 5, which runs through the default branch. The host and handler swap slots
     * here: the handler goes into fourthArg and the host string into thirdArg.
     */
    public CallbackRunnable(WebViewInstance firstArg, WebView secondArg, HttpAuthHandler fourthArg, String thirdArg, String fifthArg) {
        this.taskType = 5;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.fourthArg = fourthArg;
        this.thirdArg = thirdArg;
        this.fifthArg = fifthArg;
    }

    public CallbackRunnable(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.taskType = i;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
        this.fourthArg = obj4;
        this.fifthArg = obj5;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                AppleReceiver receiver = (AppleReceiver) this.firstArg;
                NsdRegistrationListener listener = (NsdRegistrationListener) this.secondArg;
                String serviceType = (String) this.thirdArg;
                NsdServiceInfo serviceInfo = (NsdServiceInfo) this.fourthArg;
                AppleReceiverManager manager = (AppleReceiverManager) this.fifthArg;
                // While the receiver is running, this branch only unregisters the listener and
                // returns, so none of the counting below happens.
                if (receiver.stopping.get()) {
                    try {
                        receiver.nsdManager.unregisterService(listener);
                        Results.constructor_impl(Unit.INSTANCE);
                        return;
                    } catch (Throwable unregisterError) {
                        ErrorReporter.report(unregisterError);
                        return;
                    }
                }
                // Only this one service type updates the display name. Other types still count
                // toward the total below.
                if (serviceType.equals("_airplay._tcp.")) {
                    receiver.displayName = serviceInfo.getServiceName();
                }
                // The pre-increment means the timeout is cancelled and WAITING is reported exactly
                // once, on the second callback. Later callbacks push the count past 2 and do
                // nothing.
                if (++receiver.counter == 2) {
                    ((Handler) manager.handler).removeCallbacks(receiver.timeoutTask);
                    AppleReceiver.notifyState(receiver, PageKind.WAITING, null, null, 6);
                    return;
                }
                return;
            case 1:
                CastSession currentSession = (CastSession) this.firstArg;
                VcsClient client = (VcsClient) this.secondArg;
                AdbConnection adbConnection = (AdbConnection) this.thirdArg;
                LinkedHashMap args = (LinkedHashMap) this.fourthArg;
                ValueTransformer currentMedia = (ValueTransformer) this.fifthArg;
                try {
                    currentSession.attachControlChannel(client, adbConnection, args, null, currentMedia);
                    return;
                } catch (Exception controlError) {
                    if (currentSession.isCurrentMedia(currentMedia)) {
                        currentSession.failSession("CONTROL_FAILED");
                        return;
                    }
                    return;
                }
            case 2:
                FileConstants fileConstants = (FileConstants) this.firstArg;
                Runnable eventStreamHandler = (Runnable) this.secondArg;
                Handle connectResult = (Handle) this.thirdArg;
                Object value = this.fourthArg;
                NonEmptyAtIndex discovered = (NonEmptyAtIndex) this.fifthArg;
                ((Handler) fileConstants.handler).removeCallbacks(eventStreamHandler);
                Throwable failure = Results.exceptionOrNull_impl(value);
                Result result;
                if (failure == null) {
                    result = Results.box_impl(Results.constructor_impl(value));
                } else {
                    String code = discovered.cancelReason;
                    // An explicit code on the discovery object takes priority. Only when it is
                    // absent is the code derived from the failure.
                    if (code == null) {
                        code = FileConstants.errorCode(failure);
                    }
                    String pairedHost = discovered.deviceId;
                    Map singletonMap = null;
                    if (pairedHost != null) {
                        // pairedHost is attached to the error only for these two codes. For any
                        // other code the details map stays null.
                        if (!Equality.objectsEqual(code, "QR_CONNECTION_NOT_FOUND") && !Equality.objectsEqual(code, "PROBE_TIMEOUT")) {
                            pairedHost = null;
                        }
                        if (pairedHost != null) {
                            singletonMap = Collections.singletonMap("pairedHost", pairedHost);
                        }
                    }
                    result = Results.box_impl(Results.constructor_impl(new Result.Failure(new PluginException(code, "\u8bbe\u5907\u63a2\u6d4b\u6216\u914d\u5bf9\u672a\u5b8c\u6210", singletonMap))));
                }
                connectResult.invoke(result);
                return;
            case 3:
                Bitmap bitmap = (Bitmap) this.firstArg;
                Handler mainHandler = (Handler) this.secondArg;
                SessionGate gate = (SessionGate) this.thirdArg;
                Context context = (Context) this.fourthArg;
                ResultCallback completion = (ResultCallback) this.fifthArg;
                Object outcome;
                try {
                    // The gate is checked both before inserting and again before publishing. A
                    // session that went stale during the write aborts, and the inserted entry is
                    // deleted.
                    if (!((Boolean) gate.execute()).booleanValue()) {
                        throw new IllegalStateException("STALE_SESSION");
                    }
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("_display_name", "Acme-Mirror-" + System.currentTimeMillis() + ".png");
                    values.put("mime_type", "image/png");
                    values.put("relative_path", "Pictures/Acme Mirror");
                    // While is_pending is 1 the entry is hidden from other apps. It becomes
                    // visible only when the update below clears the flag.
                    values.put("is_pending", (Integer) 1);
                    Uri insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (insert == null) {
                        throw new IllegalStateException("SCREENSHOT_SAVE_FAILED");
                    }
                    // A failed write removes the pending entry again
                    try {
                        OutputStream openOutputStream = resolver.openOutputStream(insert);
                        if (openOutputStream == null) {
                            throw new IllegalStateException("SCREENSHOT_SAVE_FAILED");
                        }
                        try {
                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, openOutputStream)) {
                                throw new IllegalStateException("SCREENSHOT_SAVE_FAILED");
                            }
                            Unit unit = Unit.INSTANCE;
                        } catch (Throwable compressError) {
                            IoUtils.closeFinally(openOutputStream, compressError);
                            throw compressError;
                        }
                        openOutputStream.close();
                        if (!((Boolean) gate.execute()).booleanValue()) {
                            throw new IllegalStateException("STALE_SESSION");
                        }
                        ContentValues values2 = new ContentValues();
                        values2.put("is_pending", (Integer) 0);
                        // Exactly one row must change. Zero or several changed rows count as a
                        // failed save.
                        if (resolver.update(insert, values2, null, null) != 1) {
                            throw new IllegalStateException("SCREENSHOT_SAVE_FAILED");
                        }
                        outcome = Results.constructor_impl(insert.toString());
                    } catch (Exception writeError) {
                        resolver.delete(insert, null, null);
                        throw writeError;
                    }
                } catch (Throwable saveError) {
                    outcome = ErrorReporter.createFailure(saveError);
                }
                // The bitmap is recycled on both success and failure, so callers must not use it
                // after handing it to this task.
                bitmap.recycle();
                // The outcome is handed to the completion on the main handler's thread, not on the
                // thread that did the write.
                mainHandler.post(new DispatchTask(25, completion, outcome));
                return;
            case 4:
                WebViewInstance webViewInstance = (WebViewInstance) this.firstArg;
                WebView webView = (WebView) this.secondArg;
                String realm = (String) this.thirdArg;
                String account = (String) this.fourthArg;
                String loginArgs = (String) this.fifthArg;
                GenericArrayTypeImpl api = webViewInstance.api;
                DisplayParser displayParser = new DisplayParser(13);
                api.getClass();
                webView.getClass();
                // getClass() here works as a null check: a null argument throws before anything is
                // sent. account is not checked and may be null.
                realm.getClass();
                loginArgs.getClass();
                // The callback is forwarded only for instances the instance manager still knows.
                // Otherwise an error is posted and the callback is dropped.
                if (((FallbackBase) api.componentType.handler).contains(webViewInstance)) {
                    new ByteBufferPool((SuspendContinuation3) api.componentType.config, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest", api.componentType.getTarget()).send(CollectionsUtilKt.asListOf(webViewInstance, webView, realm, account, loginArgs), new ReplyHandler(11, displayParser));
                    return;
                } else {
                    ErrorReporter.postError(new PairingException("missing-instance-error", "Callback to `WebViewClient.onReceivedLoginRequest` failed because native instance was not in the instance manager.", ""));
                    int counter = WebViewInstance.marker;
                    return;
                }
            // Handles type 5 and also any unrecognised type.
            default:
                WebViewInstance webViewInstance2 = (WebViewInstance) this.firstArg;
                WebView webView2 = (WebView) this.secondArg;
                HttpAuthHandler httpAuthHandler = (HttpAuthHandler) this.fourthArg;
                String authHost = (String) this.thirdArg;
                String authRealm = (String) this.fifthArg;
                GenericArrayTypeImpl api2 = webViewInstance2.api;
                DisplayParser displayParser2 = new DisplayParser(13);
                api2.getClass();
                webView2.getClass();
                httpAuthHandler.getClass();
                authHost.getClass();
                authRealm.getClass();
                if (((FallbackBase) api2.componentType.handler).contains(webViewInstance2)) {
                    new ByteBufferPool((SuspendContinuation3) api2.componentType.config, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest", api2.componentType.getTarget()).send(CollectionsUtilKt.asListOf(webViewInstance2, webView2, httpAuthHandler, authHost, authRealm), new ReplyHandler(18, displayParser2));
                    return;
                } else {
                    ErrorReporter.postError(new PairingException("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpAuthRequest` failed because native instance was not in the instance manager.", ""));
                    int counter = WebViewInstance.marker;
                    return;
                }
        }
    }
}
