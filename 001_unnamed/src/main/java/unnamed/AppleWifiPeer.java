package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** The state machine of a suspending function (kotlin.coroutines.jvm.internal.ContinuationImpl). */
public abstract class AppleWifiPeer extends ContinuationImpl {
    public AppleWifiPeer(kotlin.coroutines.Continuation completion) {
        super(completion);
    }
}
