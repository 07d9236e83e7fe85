/*
 * Runs one of three deferred completions, picked by branch, with its inputs held in untyped fields
 * that each branch casts back. Branch 0 finishes a script run: it removes its timeouts, clears the
 * engine's session, and delivers Unit or a coded PluginException. Branch 1 runs a connection
 * handshake, logs diagnostics on failure, tears down the probe's connections, unregisters the
 * probe and posts a CallbackRunnable with the outcome. Any other branch, including the one set by
 * the typed constructor, finishes a transfer and hands a coded result to a Handle.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class DeferredResultRunnable implements Runnable {
    /**
     * 0 selects script completion and 1 the handshake probe. Every other value runs the transfer
     * completion.
     */
    public final int branch;
    public final Object owner;
    public final Object session;
    public final Object key;
    public final Object request;
    public final Object value;
    public final Object callback;

    /**
     * Typed constructor for the transfer case; it fixes branch at 2.
     */
    public DeferredResultRunnable(CastGroupController controller, StreamCloseTask closeTask, String transferId, NetworkListenerFour listener, Object result, Handle handle) {
        this.branch = 2;
        this.owner = controller;
        this.session = closeTask;
        this.key = transferId;
        this.request = listener;
        this.value = result;
        this.callback = handle;
    }

    @Override
    public final void run() {
        switch (this.branch) {
            case 0: {
                ScriptEngine scriptEngine = (ScriptEngine) this.owner;
                TimeoutRunnable timeoutRunnable = (TimeoutRunnable) this.session;
                TimeoutRunnable otherTimeout = (TimeoutRunnable) this.key;
                ScriptSession scriptSession = (ScriptSession) this.request;
                ResultCallback resultCallback = (ResultCallback) this.callback;
                Object outcome = this.value;
                scriptEngine.handler.removeCallbacks(timeoutRunnable);
                scriptEngine.handler.removeCallbacks(otherTimeout);
                // The engine's session is cleared only if it still refers to this run, so a newer
                // session started in the meantime is kept.
                if (scriptEngine.session == scriptSession) {
                    scriptEngine.session = null;
                }
                Throwable error = Results.exceptionOrNull_impl(outcome);
                Result result;
                if (error == null) {
                    result = Results.box_impl(Results.constructor_impl(Unit.INSTANCE));
                } else {
                    String code;
                    // Error codes are chosen in this order: SCRIPT_RESULT_UNKNOWN once the script
                    // was dispatched, then the session's recorded result, then the error message
                    // if it matches [A-Z_]{1,64}, else SCRIPT_FAILED. For example a message
                    // "TIMEOUT" gives TIMEOUT, and "socket closed" gives SCRIPT_FAILED.
                    if (scriptSession.dispatched) {
                        code = "SCRIPT_RESULT_UNKNOWN";
                    } else {
                        code = scriptSession.result;
                        if (code == null) {
                            code = error.getMessage();
                            if (code == null || !ErrorReporter.matches("[A-Z_]{1,64}", code)) {
                                code = null;
                            }
                            if (code == null) {
                                code = "SCRIPT_FAILED";
                            }
                        }
                    }
                    PluginException failure = new PluginException(code, code, null);
                    result = Results.box_impl(Results.constructor_impl(ResultKt.createFailure(failure)));
                }
                resultCallback.deliver(result);
                return;
            }
            case 1:
                break;

            default: {
                CastGroupController castGroupController = (CastGroupController) this.owner;
                StreamCloseTask streamCloseTask = (StreamCloseTask) this.session;
                String transferId = (String) this.key;
                NetworkListenerFour networkListenerFour = (NetworkListenerFour) this.request;
                Object outcome = this.value;
                Handle handle = (Handle) this.callback;
                // The close task is cancelled and the listener released from the active group
                // before the status is set to completed or failed.
                castGroupController.mainHandler.removeCallbacks(streamCloseTask);
                ((ToolRegistry) castGroupController.activeGroup).release(networkListenerFour, transferId);
                networkListenerFour.updateStatus(Results.isSuccess_impl(outcome) ? "completed" : "failed");
                Throwable error = Results.exceptionOrNull_impl(outcome);
                Result result;
                if (error == null) {
                    // A successful outcome must hold a String, which becomes the delivered value.
                    result = Results.box_impl(Results.constructor_impl((String) outcome));
                } else {
                    String code;
                    // Codes follow the same order as the script case: INSTALL_RESULT_UNKNOWN when
                    // an install began without a known result, then failureCode, then a matching
                    // message, else TRANSFER_FAILED.
                    if (networkListenerFour.installing && !networkListenerFour.installResultKnown) {
                        code = "INSTALL_RESULT_UNKNOWN";
                    } else {
                        code = networkListenerFour.failureCode;
                        if (code == null) {
                            code = error.getMessage();
                            if (code == null || !ErrorReporter.matches("[A-Z_]{1,64}", code)) {
                                code = null;
                            }
                            if (code == null) {
                                code = "TRANSFER_FAILED";
                            }
                        }
                    }
                    PluginException failure = new PluginException(code, code, null);
                    result = Results.box_impl(Results.constructor_impl(ResultKt.createFailure(failure)));
                }
                handle.invoke(result);
                return;
            }
        }
        FileConstants fileConstants = (FileConstants) this.owner;
        NonEmptyAtIndex nonEmptyAtIndex = (NonEmptyAtIndex) this.session;
        String probeKey = (String) this.key;
        Handle handshake = (Handle) this.request;
        Runnable cleanupTask = (Runnable) this.callback;
        Handle completion = (Handle) this.value;
        Object outcome;
        try {
            // checkCancelled runs after the handshake. If it throws, the outcome is a failure even
            // though a connection was returned.
            Object connection = handshake.invoke(nonEmptyAtIndex);
            nonEmptyAtIndex.checkCancelled();
            outcome = Results.constructor_impl(connection);
        } catch (Throwable th) {
            outcome = ErrorReporter.reportFailure(th);
        }
        Throwable error = Results.exceptionOrNull_impl(outcome);
        if (error != null) {
            // Walk at most six causes of the failure
            ConnectorArray nextCause = new ConnectorArray(19);
            List causes = Sequences.toList(Sequences.take(new LineSequence(new MultiStepTask(9, error), nextCause), 6));
            // A keyword is flagged once if any collected cause message contains it, ignoring case.
            // For example a cause message "handshake_failure on read" flags HANDSHAKE_FAILURE.
            Iterable keywords = Messages2.asListOf(new String[]{"INTERNAL_ERROR", "HANDSHAKE_FAILURE", "BAD_SIGNATURE",
                    "CERTIFICATE_VERIFY_FAILED", "DECRYPTION_FAILED", "InvalidKey", "padding", "digest",
                    "provider", "PSS", "RSA"});
            ArrayList flags = new ArrayList<>();
            for (Object keyword : keywords) {
                String text = (String) keyword;
                if (causes.isEmpty()) {
                    continue;
                }
                Iterator it = causes.iterator();
                while (it.hasNext()) {
                    String message = ((Throwable) it.next()).getMessage();
                    if (message != null && Strings.containsIgnoreCase(message, text, true)) {
                        flags.add(keyword);
                        break;
                    }
                }
            }
            String types = Collections2.joinToString(causes, null, null, null, new ConnectorArray(20), 31);
            // Collects the top stack frame of each cause; a cause with an empty stack trace adds
            // nothing.
            ArrayList frames = new ArrayList<>();
            Iterator it = causes.iterator();
            while (it.hasNext()) {
                StackTraceElement[] stackTrace = ((Throwable) it.next()).getStackTrace();
                StackTraceElement stackTraceElement;
                if (stackTrace.length == 0) {
                    stackTraceElement = null;
                } else {
                    stackTraceElement = stackTrace[0];
                }
                String frame;
                if (stackTraceElement != null) {
                    frame = stackTraceElement.toString();
                } else {
                    frame = null;
                }
                if (frame != null) {
                    frames.add(frame);
                }
            }
            // This logging is only diagnostic, and the failure itself still travels in outcome.
            Log.w("DemoCastProbe", "types=" + types + " flags=" + flags + " frames=" + frames);
        }
        // Teardown runs for both outcomes: the adb connection, the socket and then the TLS stream
        // are each closed when present.
        AdbConnection adbConnection = nonEmptyAtIndex.adbConnection;
        if (adbConnection != null) {
            adbConnection.close();
        }
        try {
            Socket socket = nonEmptyAtIndex.socket;
            Unit closed = null;
            if (socket != null) {
                socket.close();
                closed = Unit.INSTANCE;
            }
            // A failing socket close is caught and its result dropped, so the TLS stream close and
            // the unregistering still happen.
            Results.constructor_impl(closed);
        } catch (Throwable th) {
            ErrorReporter.toFailure(th);
        }
        DiscoveryClient discoveryClient = nonEmptyAtIndex.tlsStream;
        if (discoveryClient != null) {
            discoveryClient.close();
        }
        ((ConcurrentHashMap) fileConstants.probes).remove(probeKey, nonEmptyAtIndex);
        // ready is counted down after unregistering. The CallbackRunnable carrying the outcome,
        // cleanup task and completion is posted after that.
        nonEmptyAtIndex.ready.countDown();
        ((Handler) fileConstants.handler).post(new CallbackRunnable(fileConstants, cleanupTask, completion, outcome, nonEmptyAtIndex, 2));
    }

    /**
     * General constructor; callback comes before value in its parameters. For branch 1, callback
     * holds the cleanup Runnable and value holds the completion Handle.
     */
    public DeferredResultRunnable(Object owner, Object session, Object key, Object request, Object callback, Object value, int branch) {
        this.branch = branch;
        this.owner = owner;
        this.session = session;
        this.key = key;
        this.request = request;
        this.callback = callback;
        this.value = value;
    }
}
