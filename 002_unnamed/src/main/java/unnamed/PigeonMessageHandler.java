/*
 * Serves three roles from one class, chosen by the method called and by kind. matches treats
 * target as an array of classes. The two-argument onResult handles an incoming message: it takes a
 * Long identifier from the message list and registers a new WebViewInstance under it, then replies
 * with a success or error list. The one-argument onResult decodes a reply to a pigeon_newInstance
 * call, turning it into a Result passed to a ReplyHandler. The reply name used in channel errors
 * depends on kind.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;

public final class PigeonMessageHandler implements ResultCallback4, ResultCallback2, ViewMatcher {
    public final int kind;
    public final Object target;

    public PigeonMessageHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public boolean matches(View view) {
        // Target must be a Class[] in this role; the view matches if it is an instance of any
        // entry, and an empty array always yields false.
        Class[] clsArr = (Class[]) this.target;
        int length = clsArr.length;
        for (int i = 0; i < length; i++) {
            if (clsArr[i].isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResult(Object result, CacheState2 callback) {
        List replyList;
        GenericArrayTypeImpl managedInstance = (GenericArrayTypeImpl) this.target;
        result.getClass();
        // The message must be a list whose first element is a non-null Long; a null element fails
        // at getClass before any instance is registered.
        Object obj = ((List) result).get(0);
        obj.getClass();
        long identifier = ((Long) obj).longValue();
        try {
            ((FallbackBase) managedInstance.componentType.handler).addInstance(new WebViewInstance(managedInstance), identifier);
            // A success reply is a one-element list holding null.
            replyList = BufferReader.listOf(null);
        } catch (Throwable error) {
            // A PairingException keeps its own code, message and details; any other error becomes
            // its simple class name, its toString, and a string with the cause and the stack
            // trace.
            if (error instanceof PairingException) {
                PairingException pairingException = (PairingException) error;
                replyList = CollectionsUtilKt.asListOf(new Object[]{pairingException.code, pairingException.message, pairingException.details});
            } else {
                replyList = CollectionsUtilKt.asListOf(new String[]{error.getClass().getSimpleName(), error.toString(), ErrorReporter.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
            }
        }
        callback.reply(replyList);
    }

    @Override
    public void onResult(Object result) {
        ReplyHandler reply = (ReplyHandler) this.target;
        // Kind 0 names the WebViewClient channel, 2 names WebViewPoint, and every other value, 1
        // included, falls to X509Certificate; apart from that name the three branches behave the
        // same.
        switch (this.kind) {
            case 0:
                if (result instanceof List) {
                    List list = (List) result;
                    // More than one element marks an error reply laid out as code, message and a
                    // nullable details string, so reading index 2 expects three elements. Example:
                    // ["bad-arg", "oops", null] gives Failure(PairingException("bad-arg", "oops",
                    // null)).
                    if (list.size() > 1) {
                        Object obj = list.get(0);
                        obj.getClass();
                        String code = (String) obj;
                        Object obj2 = list.get(1);
                        obj2.getClass();
                        String message = (String) obj2;
                        String str = (String) list.get(2);
                        reply.handle(Results.box_impl(Results.constructor_impl(new Result.Failure(new PairingException(code, message, str)))));
                    } else {
                        // An empty or one-element list counts as success and is reported as Unit.
                        reply.handle(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    // Anything other than a list, null included, means the channel itself failed
                    // and yields a "channel-error" failure with empty details.
                    reply.handle(Results.box_impl(Results.constructor_impl(new Result.Failure(new PairingException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.", "")))));
                }
                break;
            case 2:
                if (result instanceof List) {
                    List list = (List) result;
                    if (list.size() > 1) {
                        Object obj = list.get(0);
                        obj.getClass();
                        String code = (String) obj;
                        Object obj2 = list.get(1);
                        obj2.getClass();
                        String message = (String) obj2;
                        String str = (String) list.get(2);
                        reply.handle(Results.box_impl(Results.constructor_impl(new Result.Failure(new PairingException(code, message, str)))));
                    } else {
                        reply.handle(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    reply.handle(Results.box_impl(Results.constructor_impl(new Result.Failure(new PairingException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.", "")))));
                }
                break;
            default:
                if (result instanceof List) {
                    List list = (List) result;
                    if (list.size() > 1) {
                        Object obj = list.get(0);
                        obj.getClass();
                        String code = (String) obj;
                        Object obj2 = list.get(1);
                        obj2.getClass();
                        String message = (String) obj2;
                        String str = (String) list.get(2);
                        reply.handle(Results.box_impl(Results.constructor_impl(new Result.Failure(new PairingException(code, message, str)))));
                    } else {
                        reply.handle(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    reply.handle(Results.box_impl(Results.constructor_impl(new Result.Failure(new PairingException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.", "")))));
                }
                break;
        }
    }
}
