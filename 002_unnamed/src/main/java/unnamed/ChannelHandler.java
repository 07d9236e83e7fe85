/*
 * Routes incoming channel messages to an AppleReceiverManager, and the integer type fixed at
 * construction picks the operation. Each message arrives as a List of positional arguments. Case 0
 * and the default branch call the manager directly and send a reply list through the CacheState2
 * argument. Cases 1 and 2 stop a receiver or a stream and reply later through a ResultCallback
 * that wraps the same reply object. A successful reply holds a single null. An error reply is a
 * three-element list: code, message and details from a PluginException, or class name, text, cause
 * and stack trace from any other Throwable.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;

public final class ChannelHandler implements ResultCallback2 {
    /**
     * Selects the branch in onResult: 0 starts a receiver, 1 stops the active receiver, 2 stops
     * one stream, and any other value updates a view track.
     */
    public final int type;
    /**
     * Every branch casts this to AppleReceiverManager, so a holder of another type makes onResult
     * throw ClassCastException.
     */
    public final ConstantsHolder target;

    public ChannelHandler(ConstantsHolder constantsHolder, int i) {
        this.type = i;
        this.target = constantsHolder;
    }

    @Override
    public final void onResult(Object any, CacheState2 BufferReader) {
        Object obj = null;
        ConstantsHolder constantsHolder = this.target;
        switch (this.type) {
            case 0: {
                // Expects at least two strings, passed in order to startReceiver. A shorter list
                // or a non-string element fails here, before the try block, so that error is never
                // turned into a reply list.
                List list = (List) any;
                String str = (String) list.get(0);
                String str2 = (String) list.get(1);
                List listOf3;
                try {
                    ((AppleReceiverManager) constantsHolder).startReceiver(str, str2);
                    // A one-element list holding null is the success reply.
                    listOf3 = java.util.Collections.singletonList(null);
                } catch (Throwable th) {
                    if (th instanceof PluginException) {
                        PluginException coded = (PluginException) th;
                        listOf3 = CollectionsUtilKt.asListOf(new Object[]{coded.code, coded.message, coded.details});
                    } else {
                        // Other errors use the exception's simple class name as the code, e.g.
                        // IllegalStateException, and toString as the message; the third element
                        // joins the cause and stack trace.
                        listOf3 = CollectionsUtilKt.asListOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ErrorReporter.describe("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                BufferReader.send(listOf3);
                return;
            }
            case 1: {
                String str3 = (String) ((List) any).get(0);
                // Wraps the reply sink so the stop outcome still reaches the caller even if it
                // arrives after this method returns.
                ResultCallback callback = new ResultCallback(BufferReader, 4);
                AppleReceiverManager manager = (AppleReceiverManager) constantsHolder;
                AppleReceiver appleReceiver = (AppleReceiver) manager.activeSession;
                if (appleReceiver != null) {
                    // Only a receiver whose serviceName equals the requested name is stopped; a
                    // mismatch is treated like having no active receiver.
                    if (!appleReceiver.serviceName.equals(str3)) {
                        appleReceiver = null;
                    }
                    if (appleReceiver != null) {
                        appleReceiver.stop(null, callback);
                        return;
                    }
                }
                // With nothing to stop, the request succeeds at once with Unit.
                callback.deliver(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                return;
            }
            case 2: {
                String str4 = (String) ((List) any).get(0);
                ResultCallback callback2 = new ResultCallback(BufferReader, 3);
                AppleReceiverManager manager = (AppleReceiverManager) constantsHolder;
                AppleReceiver appleReceiver2 = (AppleReceiver) manager.activeSession;
                if (appleReceiver2 != null) {
                    // Linear search for the first session whose streamId equals the requested id;
                    // obj stays null if none matches.
                    Iterable values = appleReceiver2.sessions.values();
                    for (Object next : values) {
                        if (CommonUtils.objectsEqual(((CastStreamSession) next).streamId, str4)) {
                            obj = next;
                            break;
                        }
                    }
                    CastStreamSession castStreamSession = (CastStreamSession) obj;
                    if (castStreamSession != null) {
                        Runnable stopTimeout = castStreamSession.stopTimeout;
                        AppleReceiver owner = castStreamSession.owner;
                        ArrayList pendingStops = castStreamSession.pendingCallbackList;
                        pendingStops.add(callback2);
                        // A stop request is already in flight; this callback will be completed with it.
                        if (pendingStops.size() > 1) {
                            return;
                        }
                        Handler handler = (Handler) owner.host.handler;
                        // Removing before posting keeps a single stop timeout pending and restarts
                        // it at 3000 ms from now.
                        handler.removeCallbacks(stopTimeout);
                        handler.postDelayed(stopTimeout, 3000L);
                        // If the stop message cannot be sent, the timeout is cancelled and every
                        // queued callback fails with APPLE_STOP_FAILED. The list is copied and
                        // cleared first, so a later request starts a fresh attempt instead of
                        // being treated as in flight.
                        if (!AppleReceiver.sendStop(owner, castStreamSession.cause)) {
                            handler.removeCallbacks(stopTimeout);
                            Iterable waiting = IterableUtils.toList(pendingStops);
                            pendingStops.clear();
                            for (ResultCallback pending : (Iterable<ResultCallback>) waiting) {
                                IllegalStateException e = new IllegalStateException("APPLE_STOP_FAILED");
                                pending.deliver(Results.box_impl(Results.constructor_impl(new Result.Failure(e))));
                            }
                        }
                        return;
                    }
                    // An unknown stream id is answered with success, not an error.
                    callback2.deliver(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                    return;
                }
                callback2.deliver(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                return;
            }
            default: {
                List list2 = (List) any;
                String str5 = (String) list2.get(0);
                // Positional arguments are a string, a Long, a string and a Boolean;
                // updateViewTrack takes them reordered as flag, first string, third string, long.
                long longValue = (Long) list2.get(1);
                String str6 = (String) list2.get(2);
                boolean booleanValue = (Boolean) list2.get(3);
                List listOf2;
                try {
                    ((AppleReceiverManager) constantsHolder).updateViewTrack(booleanValue, str5, str6, longValue);
                    listOf2 = java.util.Collections.singletonList(null);
                } catch (Throwable th2) {
                    if (th2 instanceof PluginException) {
                        PluginException coded = (PluginException) th2;
                        listOf2 = CollectionsUtilKt.asListOf(new Object[]{coded.code, coded.message, coded.details});
                    } else {
                        listOf2 = CollectionsUtilKt.asListOf(new String[]{th2.getClass().getSimpleName(), th2.toString(),
                                ErrorReporter.describe("Cause: ", th2.getCause(), ", Stacktrace: ", Log.getStackTraceString(th2))});
                    }
                }
                BufferReader.send(listOf2);
                return;
            }
        }
    }
}
