package unnamed;

import kotlin.jvm.internal.CallableReference;

/** Receiver marker of callable references (kotlin.jvm.internal.CallableReference). */
public final class CallableRef {
    public static final Object NO_RECEIVER = CallableReference.NO_RECEIVER;

    private CallableRef() {
    }
}
