/*
 * Answers three calls on an Android WebView HttpAuthHandler passed in each message, chosen by
 * kind. Kind 0 asks whether stored credentials may be used, kind 1 cancels the request, and any
 * other value proceeds with a username and password. Each branch sends one reply list, either a
 * wrapped success or a three-entry error, and catches every Throwable from the handler call.
 */
package unnamed;

import android.util.Log;
import android.webkit.HttpAuthHandler;

import java.util.List;

public final class HttpAuthMethodHandler implements ResultCallback2 {
    public final int kind;
    public final GenericArrayTypeImpl api;

    public HttpAuthMethodHandler(GenericArrayTypeImpl api, int kind) {
        this.kind = kind;
        this.api = api;
    }

    @Override
    public final void onResult(Object message, CacheState2 reply) {
        switch (this.kind) {
            case 0: {
                // The handler is read from index 0 before the try, so a malformed message throws
                // out of onResult instead of producing an error reply.
                HttpAuthHandler handler = (HttpAuthHandler) ((List) message).get(0);
                List wrapSuccess;
                try {
                    // The boolean from the handler is wrapped as the success value.
                    wrapSuccess = BufferReader.wrapSuccess(handler.useHttpAuthUsernamePassword());
                } catch (Throwable th) {
                    // HostApiError supplies its own code, message and details; every other
                    // Throwable is described by class name, toString and a cause-plus-stack-trace
                    // string.
                    if (th instanceof HostApiError) {
                        HostApiError error = (HostApiError) th;
                        wrapSuccess = UrlLaunchBridge.listOf(new Object[]{error.code, error.message, error.details});
                    } else {
                        wrapSuccess = UrlLaunchBridge.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ErrorReporter.formatError("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                reply.send(wrapSuccess);
                return;
            }
            case 1: {
                HttpAuthHandler handler = (HttpAuthHandler) ((List) message).get(0);
                List wrapSuccess;
                try {
                    handler.cancel();
                    // cancel returns nothing, so success carries a wrapped null.
                    wrapSuccess = BufferReader.wrapSuccess(null);
                } catch (Throwable th) {
                    if (th instanceof HostApiError) {
                        HostApiError error = (HostApiError) th;
                        wrapSuccess = UrlLaunchBridge.listOf(new Object[]{error.code, error.message, error.details});
                    } else {
                        wrapSuccess = UrlLaunchBridge.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ErrorReporter.formatError("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                reply.send(wrapSuccess);
                return;
            }
            default: {
                // Message layout for proceed is handler, username and password at indexes 0, 1 and
                // 2; all three casts run before the try.
                List list = (List) message;
                HttpAuthHandler httpAuthHandler = (HttpAuthHandler) list.get(0);
                String username = (String) list.get(1);
                String password = (String) list.get(2);
                List wrapSuccess;
                try {
                    httpAuthHandler.proceed(username, password);
                    wrapSuccess = BufferReader.wrapSuccess(null);
                } catch (Throwable th) {
                    if (th instanceof HostApiError) {
                        HostApiError error = (HostApiError) th;
                        wrapSuccess = UrlLaunchBridge.listOf(new Object[]{error.code, error.message, error.details});
                    } else {
                        wrapSuccess = UrlLaunchBridge.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ErrorReporter.formatError("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                reply.send(wrapSuccess);
                return;
            }
        }
    }
}
