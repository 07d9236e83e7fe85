/*
 * Decodes the reply of a message-channel call and passes at most one Result to a ConnectionFactory
 * through openConnection2. onResult switches on the variant fixed at construction, and every
 * branch reads the reply the same way. A list with more than one element becomes an error built
 * from its first three elements. A list of zero or one element becomes success carrying Unit.
 * Anything else, null included, becomes a "channel-error" that names the channel. Branches differ
 * only in the exception class and in how the failure is wrapped.
 */
package unnamed;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns a reply from a message channel into a success or a typed error. The variant chosen at
 * construction picks the error type: 0 PluginException, 1 PluginException, 2 ReceiverException,
 * and any other value PluginException through ErrorReporter.wrapFailure. The result goes to the
 * callback given at construction.
 */
public final class ChannelReplyHandler implements ResultCallback4 {
    /**
     * Selects the branch in onResult and never changes after construction, so one instance always
     * produces the same error type; values 3 to 11 and any value outside 0 to 11 run identical
     * code.
     */
    public final int variant;
    /**
     * Read only to build the "channel-error" message when the reply is not a List; it goes between
     * single quotes, so a channel named x.y yields "Unable to establish connection on channel:
     * 'x.y'.".
     */
    public final String channelName;
    /**
     * Receives the outcome; each branch calls openConnection2 once and then breaks, unless a null
     * check or cast throws first.
     */
    public final ConnectionFactory callback;

    /**
     * The parameters come in the order variant, callback, channel name, which differs from the
     * field declaration order.
     */
    public ChannelReplyHandler(int i, ConnectionFactory connectionFactory, String str) {
        this.variant = i;
        this.callback = connectionFactory;
        this.channelName = str;
    }

    /**
     * Interprets obj, the raw channel reply. The list test uses instanceof, so null and non-list
     * values both take the channel-error path. For a list, only the size decides: 0 or 1 elements
     * means success and the contents are ignored, while 2 or more means the peer reported an error
     * shaped as [code, message, details]. Every branch ends in break, so no case falls through
     * into the next.
     */
    @Override
    public final void onResult(Object obj) {
        // The single success value delivered for every non-error reply; callers get Unit, never a
        // list element.
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        // Kept in a local only for the channel-error message; the error paths built from the list
        // never read it.
        String str = this.channelName;
        // The switch is on the stored variant and not on the reply, so the shape of the reply
        // cannot change which exception type is used.
        switch (i) {
            case 0:
                // A List of any element type passes; each element is cast on its own below.
                if (obj instanceof List) {
                    List list = (List) obj;
                    // More than one element marks an error reply: for example ["busy", "Device in
                    // use", null] gives a PluginException with code busy, message Device in use
                    // and null details.
                    if (list.size() > 1) {
                        Object obj2 = list.get(0);
                        // Code and message must be non-null: checkNotNull throws with the given
                        // text, which ends onResult before the callback is reached, and a
                        // non-String value fails the String cast instead.
                        Intrinsics.checkNotNull(obj2, "null cannot be cast to non-null type kotlin.String");
                        Object obj3 = list.get(1);
                        Intrinsics.checkNotNull(obj3, "null cannot be cast to non-null type kotlin.String");
                        // The element at index 2 is cast with no null check, so details may be
                        // null; it is read whenever the size exceeds one, so error replies are
                        // expected to carry three elements.
                        PluginException controlException = new PluginException((String) obj2, (String) obj3, (String) list.get(2));
                        // The exception is wrapped in kotlin.Result.Failure and passed through
                        // Results.constructor_impl and box_impl, so the callback receives a failed
                        // Result rather than a thrown exception.
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(new Result.Failure(controlException))));
                        break;
                    } else {
                        // An empty or one-element list counts as success, and a lone element in it
                        // is discarded.
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    // Fallback for a reply that is not a List: the code is "channel-error", the
                    // message names channelName and the details are the empty string.
                    PluginException controlException2 = new PluginException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), "");
                    callback.openConnection2(Results.box_impl(Results.constructor_impl(new Result.Failure(controlException2))));
                    break;
                }
            // Same reading as case 0, producing a PluginException.
            case 1:
                if (obj instanceof List) {
                    List list2 = (List) obj;
                    if (list2.size() > 1) {
                        Object obj4 = list2.get(0);
                        Intrinsics.checkNotNull(obj4, "null cannot be cast to non-null type kotlin.String");
                        Object obj5 = list2.get(1);
                        Intrinsics.checkNotNull(obj5, "null cannot be cast to non-null type kotlin.String");
                        PluginException codedException = new PluginException((String) obj4, (String) obj5, (String) list2.get(2));
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(new Result.Failure(codedException))));
                        break;
                    } else {
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    PluginException codedException2 = new PluginException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), "");
                    callback.openConnection2(Results.box_impl(Results.constructor_impl(new Result.Failure(codedException2))));
                    break;
                }
            // The only variant that reports errors as ReceiverException; code, message and details
            // still come from indices 0, 1 and 2, as in case 0.
            case 2:
                if (obj instanceof List) {
                    List list3 = (List) obj;
                    if (list3.size() > 1) {
                        Object obj6 = list3.get(0);
                        Intrinsics.checkNotNull(obj6, "null cannot be cast to non-null type kotlin.String");
                        Object obj7 = list3.get(1);
                        Intrinsics.checkNotNull(obj7, "null cannot be cast to non-null type kotlin.String");
                        ReceiverException receiverException = new ReceiverException((String) obj6, (String) obj7, (String) list3.get(2));
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(new Result.Failure(receiverException))));
                        break;
                    } else {
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    // The fallback uses ReceiverException here as well, so callers of this variant
                    // never receive a PluginException.
                    ReceiverException receiverException2 = new ReceiverException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), "");
                    callback.openConnection2(Results.box_impl(Results.constructor_impl(new Result.Failure(receiverException2))));
                    break;
                }
            // From this case on, the failure goes through ErrorReporter.wrapFailure instead of an
            // explicit Result.Failure; the success path still uses Results.constructor_impl with
            // Unit.
            case 3:
                if (obj instanceof List) {
                    List list4 = (List) obj;
                    // The threshold stays at more than one element, so a one-element list is a
                    // success in every variant.
                    if (list4.size() > 1) {
                        Object obj8 = list4.get(0);
                        Intrinsics.checkNotNull(obj8, "null cannot be cast to non-null type kotlin.String");
                        Object obj9 = list4.get(1);
                        Intrinsics.checkNotNull(obj9, "null cannot be cast to non-null type kotlin.String");
                        // The exception is built inline and handed straight to wrapFailure, and
                        // its result is boxed like the other branches.
                        callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException((String) obj8, (String) obj9, (String) list4.get(2)))));
                        break;
                    } else {
                        // Success is built exactly as in cases 0 to 2, so only the error handling
                        // differs between the groups of variants.
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    // Channel-error fallback through wrapFailure, with the same code, message
                    // format and empty details as case 0.
                    callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), ""))));
                    break;
                }
            // Cases 4 through 11 repeat case 3 line for line, so any variant from 3 to 11 behaves
            // the same.
            case 4:
                if (obj instanceof List) {
                    List list5 = (List) obj;
                    if (list5.size() > 1) {
                        Object obj10 = list5.get(0);
                        Intrinsics.checkNotNull(obj10, "null cannot be cast to non-null type kotlin.String");
                        Object obj11 = list5.get(1);
                        Intrinsics.checkNotNull(obj11, "null cannot be cast to non-null type kotlin.String");
                        callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException((String) obj10, (String) obj11, (String) list5.get(2)))));
                        break;
                    } else {
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), ""))));
                    break;
                }
            case 5:
                if (obj instanceof List) {
                    List list6 = (List) obj;
                    if (list6.size() > 1) {
                        Object obj12 = list6.get(0);
                        Intrinsics.checkNotNull(obj12, "null cannot be cast to non-null type kotlin.String");
                        Object obj13 = list6.get(1);
                        Intrinsics.checkNotNull(obj13, "null cannot be cast to non-null type kotlin.String");
                        callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException((String) obj12, (String) obj13, (String) list6.get(2)))));
                        break;
                    } else {
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), ""))));
                    break;
                }
            case 6:
                if (obj instanceof List) {
                    List list7 = (List) obj;
                    if (list7.size() > 1) {
                        Object obj14 = list7.get(0);
                        Intrinsics.checkNotNull(obj14, "null cannot be cast to non-null type kotlin.String");
                        Object obj15 = list7.get(1);
                        Intrinsics.checkNotNull(obj15, "null cannot be cast to non-null type kotlin.String");
                        callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException((String) obj14, (String) obj15, (String) list7.get(2)))));
                        break;
                    } else {
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), ""))));
                    break;
                }
            case 7:
                if (obj instanceof List) {
                    List list8 = (List) obj;
                    if (list8.size() > 1) {
                        Object obj16 = list8.get(0);
                        Intrinsics.checkNotNull(obj16, "null cannot be cast to non-null type kotlin.String");
                        Object obj17 = list8.get(1);
                        Intrinsics.checkNotNull(obj17, "null cannot be cast to non-null type kotlin.String");
                        callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException((String) obj16, (String) obj17, (String) list8.get(2)))));
                        break;
                    } else {
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), ""))));
                    break;
                }
            case 8:
                if (obj instanceof List) {
                    List list9 = (List) obj;
                    if (list9.size() > 1) {
                        Object obj18 = list9.get(0);
                        Intrinsics.checkNotNull(obj18, "null cannot be cast to non-null type kotlin.String");
                        Object obj19 = list9.get(1);
                        Intrinsics.checkNotNull(obj19, "null cannot be cast to non-null type kotlin.String");
                        callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException((String) obj18, (String) obj19, (String) list9.get(2)))));
                        break;
                    } else {
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), ""))));
                    break;
                }
            case 9:
                if (obj instanceof List) {
                    List list10 = (List) obj;
                    if (list10.size() > 1) {
                        Object obj20 = list10.get(0);
                        Intrinsics.checkNotNull(obj20, "null cannot be cast to non-null type kotlin.String");
                        Object obj21 = list10.get(1);
                        Intrinsics.checkNotNull(obj21, "null cannot be cast to non-null type kotlin.String");
                        callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException((String) obj20, (String) obj21, (String) list10.get(2)))));
                        break;
                    } else {
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), ""))));
                    break;
                }
            case 10:
                if (obj instanceof List) {
                    List list11 = (List) obj;
                    if (list11.size() > 1) {
                        Object obj22 = list11.get(0);
                        Intrinsics.checkNotNull(obj22, "null cannot be cast to non-null type kotlin.String");
                        Object obj23 = list11.get(1);
                        Intrinsics.checkNotNull(obj23, "null cannot be cast to non-null type kotlin.String");
                        callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException((String) obj22, (String) obj23, (String) list11.get(2)))));
                        break;
                    } else {
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), ""))));
                    break;
                }
            case 11:
                if (obj instanceof List) {
                    List list12 = (List) obj;
                    if (list12.size() > 1) {
                        Object obj24 = list12.get(0);
                        Intrinsics.checkNotNull(obj24, "null cannot be cast to non-null type kotlin.String");
                        Object obj25 = list12.get(1);
                        Intrinsics.checkNotNull(obj25, "null cannot be cast to non-null type kotlin.String");
                        callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException((String) obj24, (String) obj25, (String) list12.get(2)))));
                        break;
                    } else {
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), ""))));
                    break;
                }
            // Any variant outside 0 to 11, negative values included, lands here and behaves like
            // case 3.
            default:
                if (obj instanceof List) {
                    List list13 = (List) obj;
                    if (list13.size() > 1) {
                        Object obj26 = list13.get(0);
                        Intrinsics.checkNotNull(obj26, "null cannot be cast to non-null type kotlin.String");
                        Object obj27 = list13.get(1);
                        Intrinsics.checkNotNull(obj27, "null cannot be cast to non-null type kotlin.String");
                        callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException((String) obj26, (String) obj27, (String) list13.get(2)))));
                        break;
                    } else {
                        callback.openConnection2(Results.box_impl(Results.constructor_impl(unit)));
                        break;
                    }
                } else {
                    // Unknown variants still produce a fully formed error result rather than being
                    // ignored.
                    callback.openConnection2(Results.box_impl(ErrorReporter.wrapFailure(new PluginException("channel-error", ErrorReporter.concat("Unable to establish connection on channel: '", str, "'."), ""))));
                    break;
                }
        }
    }
}
