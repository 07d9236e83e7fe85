package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Sets up the PreviewApi Pigeon channels for its implementer (CastPreviewManager); a null api clears them.
 * The tree names none of this API's channels (dev.flutter.pigeon.cast_native.<Api>.<method>): they are
 * named here after the API's events (PreviewFlutterApi) and the implementer's methods, whose arguments
 * each message carries in order. Each call answers [null], or [code, message, details] when refused.
 */
public final class PreviewApiCompanion {
    public static final PreviewApiCompanion INSTANCE = new PreviewApiCompanion();
    public static final SynchronizedLazy codec = new SynchronizedLazy(new BaseEngine(28));

    public static void setUp(PreviewApiCompanion companion, SuspendContinuation3 binaryMessenger, PreviewApi api) {
        companion.getClass();
        binaryMessenger.getClass();
        String[] methods = {"startPreview", "startWall", "dispatchInput", "setDiscovery"};
        for (int index = 0; index < methods.length; index++) {
            int kind = index;
            ByteBufferPool channel = new ByteBufferPool(binaryMessenger, "dev.flutter.pigeon.cast_native.PreviewHostApi." + methods[kind],
                    (CertificateValueFactory) codec.getValue());
            channel.setHandler(api == null ? null : (message, reply) -> {
                List args = (List) message;
                try {
                    switch (kind) {
                        case 0:
                            api.startPreview((String) args.get(0), (String) args.get(1), ((Number) args.get(2)).longValue(),
                                    (String) args.get(3), ((Number) args.get(4)).longValue(), ((Number) args.get(5)).longValue());
                            break;
                        case 1:
                            api.startWall((String) args.get(0), (String) args.get(1), (String) args.get(2), ((Number) args.get(3)).longValue(),
                                    (String) args.get(4), (SharpnessMode) args.get(5), ((Number) args.get(6)).longValue());
                            break;
                        case 2:
                            api.dispatchInput((String) args.get(0), (String) args.get(1), ((Number) args.get(2)).longValue(),
                                    (InputEvent2) args.get(3), (Double) args.get(4), (Double) args.get(5), ((Number) args.get(6)).longValue());
                            break;
                        default:
                            api.setDiscovery((Boolean) args.get(0));
                    }
                    reply.reply(Collections.singletonList(null));
                } catch (Throwable error) {
                    reply.reply(ResultCallback.wrapError(error));
                }
            });
        }
    }
}
