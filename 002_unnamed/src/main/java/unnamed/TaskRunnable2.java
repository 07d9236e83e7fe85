/*
 * One Runnable type serves several deferred jobs, with kind choosing how the three untyped slots
 * are read. Kind 0 forwards transfer progress. Kind 1 runs an update step and posts its result to
 * the context's handler as a new kind 2 runnable, which delivers that result. Kind 3 and every
 * other kind forward a WebViewClient event over a Flutter pigeon channel. Each kind casts its
 * slots, so the constructor's arguments must follow that kind's order.
 */
package unnamed;

import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import kotlin.Result;

public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable2(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CastGroupController scope = (CastGroupController) this.first;
                NetworkListenerFour task = (NetworkListenerFour) this.second;
                TransferProgress continuation = (TransferProgress) this.third;
                ToolRegistry active = (ToolRegistry) scope.activeGroup;
                // Progress goes on only while the registry still maps the transfer id to this same
                // task object, compared by identity, and its done flag is unset. A finished or
                // replaced transfer gets nothing.
                if (active.getTool(task.transferId) == task && !task.done.get()) {
                    PigeonCallbackHandler it = (PigeonCallbackHandler) scope.auxiliary;
                    it.openConnection2(continuation);
                }
                return;
            }
            case 1: {
                UpdateContext context = (UpdateContext) this.first;
                Job2 step = (Job2) this.second;
                Handle consumer = (Handle) this.third;
                Object lastError;
                try {
                    if (context.unavailable) {
                        throw new IllegalStateException("UPDATE_UNAVAILABLE");
                    }
                    // On success the variable holds the step's result, not an error; the next
                    // lines act only when it holds a failure.
                    lastError = Results.constructor_impl(step.invoke());
                } catch (Throwable th) {
                    lastError = ErrorReporter.createFailure(th);
                }
                Throwable failure = Results.exceptionOrNull_impl(lastError);
                if (failure != null) {
                    // Failure messages are normalised. A message passing the
                    // startsWithIgnoreOptionalCase check for UPDATE_ is kept, and anything else, a
                    // null message included, becomes UPDATE_INSTALL_FAILED. Throwing and at once
                    // catching the ShellException turns it into a failure result.
                    try {
                        String messageOrNull = failure.getMessage();
                        if (messageOrNull != null) {
                            if (!StringExtensionsKt.startsWithIgnoreOptionalCase(messageOrNull, false, "UPDATE_")) {
                                messageOrNull = null;
                            }
                            if (messageOrNull == null) {
                                messageOrNull = "UPDATE_INSTALL_FAILED";
                            }
                        } else {
                            messageOrNull = "UPDATE_INSTALL_FAILED";
                        }
                        throw new ShellException(messageOrNull);
                    } catch (Throwable th) {
                        lastError = ErrorReporter.createFailure(th);
                    }
                }
                // The result is not delivered on the worker thread; it is handed to the handler as
                // a kind 2 runnable.
                context.handler.post(new TaskRunnable2(context, consumer, lastError, 2));
                return;
            }
            case 2: {
                UpdateContext context = (UpdateContext) this.first;
                Handle consumer = (Handle) this.second;
                Object lastError = this.third;
                // unavailable is checked again at delivery time, so a result produced before the
                // context became unavailable is replaced by an UPDATE_UNAVAILABLE failure.
                if (context.unavailable) {
                    ShellException exception = new ShellException("UPDATE_UNAVAILABLE");
                    lastError = Results.constructor_impl(new Result.Failure(exception));
                }
                consumer.invoke(Results.box_impl(lastError));
                return;
            }
            case 3: {
                WebViewInstance instance = (WebViewInstance) this.first;
                WebView webView = (WebView) this.second;
                ClientCertRequest request = (ClientCertRequest) this.third;
                GenericArrayTypeImpl webViewWrapper = instance.api;
                DisplayParser displayParser = new DisplayParser(13);
                // These getClass calls throw NullPointerException on a null wrapper, view, request
                // or constants object before any message is sent.
                webViewWrapper.getClass();
                webView.getClass();
                request.getClass();
                FileConstants fileConstants = webViewWrapper.componentType;
                fileConstants.getClass();
                FallbackBase instanceManager = (FallbackBase) fileConstants.handler;
                // Events for an instance that the instance manager does not hold are not sent over
                // the channel.
                if (!instanceManager.contains(instance)) {
                    ErrorReporter.toFailure(new PairingException("missing-instance-error", "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.", ""));
                    int i = WebViewInstance.marker;
                } else {
                    SuspendContinuation3 binaryMessenger = (SuspendContinuation3) fileConstants.config;
                    CertificateValueFactory codec = fileConstants.getTarget();
                    // The arguments go as a three-item list of instance, view and request, encoded
                    // with the codec from getTarget. The reply goes to a ReplyHandler with code
                    // 13.
                    new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", codec).send(Messages2.listOf(instance, webView, request), new ReplyHandler(13, displayParser));
                }
                return;
            }
            default: {
                WebViewInstance instance = (WebViewInstance) this.first;
                WebView webView = (WebView) this.second;
                WebResourceRequest request = (WebResourceRequest) this.third;
                GenericArrayTypeImpl webViewWrapper = instance.api;
                DisplayParser displayParser = new DisplayParser(13);
                webViewWrapper.getClass();
                webView.getClass();
                request.getClass();
                FileConstants fileConstants = webViewWrapper.componentType;
                fileConstants.getClass();
                // Same registration check and send as kind 3, but on the requestLoading channel
                // with ReplyHandler code 14.
                if (!((FallbackBase) fileConstants.handler).contains(instance)) {
                    ErrorReporter.toFailure(new PairingException("missing-instance-error", "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.", ""));
                    int i = WebViewInstance.marker;
                } else {
                    SuspendContinuation3 binaryMessenger = (SuspendContinuation3) fileConstants.config;
                    CertificateValueFactory codec = fileConstants.getTarget();
                    new ChannelRequest(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec).send(Messages2.listOf(instance, webView, request), new ReplyHandler(14, displayParser));
                }
                return;
            }
        }
    }
}
