package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The webview plugin's PigeonInternalInstanceManager API toward Dart: the messenger removeStrongReference is
 * sent on when a native instance is collected, and the standard codec its channels use.
 */
public final class InstanceManagerApi {
    public static final Lazy<PigeonCodec> codec = LazyKt.lazy(PigeonCodec::new);
    public final SuspendContinuation3 binaryMessenger;

    public InstanceManagerApi(SuspendContinuation3 binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }
}
