package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * One GroupHostApi channel (GroupApiSetup pairs each channel with its kind): decodes the argument
 * list, calls the controller and replies [result], or [code, message, details] on failure.
 */
public final class NativeCallHandler implements ResultCallback2 {
    public final CastGroupController controller;
    public final int kind;

    public NativeCallHandler(CastGroupController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    public static List wrapError(Throwable error) {
        if (error instanceof PluginException) {
            PluginException plugin = (PluginException) error;
            return Arrays.asList(plugin.code, plugin.message, plugin.details);
        }
        return Arrays.asList(error.getClass().getSimpleName(), error.toString(),
                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
    }

    // Completion of an asynchronous call: Unit for success, a Throwable for failure.
    public static void complete(CacheState2 reply, Object outcome) {
        if (outcome instanceof Throwable) {
            reply.complete(wrapError(CastGroupController.asGroupException((Throwable) outcome)));
        } else {
            reply.complete(Collections.singletonList(null));
        }
    }

    @Override
    public final void onResult(Object message, CacheState2 reply) {
        List args = (List) message;
        CastGroupController controller = this.controller;
        try {
            switch (kind) {
                case 1:
                    controller.openGroup((String) args.get(0), (List) args.get(1), (String) args.get(2));
                    break;
                case 2:
                    controller.stopGroup((String) args.get(0), outcome -> {
                        complete(reply, outcome);
                        return Unit.INSTANCE;
                    });
                    return;
                case 3:
                    controller.wakeMember((String) args.get(0), (String) args.get(1), new ResultCallback(3) {
                        @Override
                        public void complete(Object result) {
                            Throwable error = Results.exceptionOrNull_impl(result instanceof kotlin.Result ? Results.unbox_impl(result) : result);
                            NativeCallHandler.complete(reply, error != null ? error : Unit.INSTANCE);
                        }
                    });
                    return;
                case 4:
                    controller.setInputPaused((String) args.get(0), (Boolean) args.get(1), new ResultCallback3(reply, 4));
                    return;
                case 5:
                    controller.openPreview((String) args.get(0), (String) args.get(1), (String) args.get(2),
                            ((Number) args.get(3)).longValue(), (Boolean) args.get(4));
                    break;
                case 6:
                    controller.nextPreviewFrame((String) args.get(0), (String) args.get(1));
                    break;
                case 7:
                    controller.stopPreview((String) args.get(0), (String) args.get(1), outcome -> {
                        complete(reply, outcome);
                        return Unit.INSTANCE;
                    });
                    return;
                case 8:
                    controller.dispatchTouch((String) args.get(0), ((Number) args.get(1)).longValue(),
                            ((Number) args.get(2)).longValue(), (InputEvent2) args.get(3), (Double) args.get(4),
                            (Double) args.get(5));
                    break;
                case 9:
                    controller.selectKey(((Number) args.get(1)).longValue(), (String) args.get(0));
                    break;
                case 0:
                    controller.setText((String) args.get(0), (String) args.get(1));
                    break;
                default:
                    throw new IllegalStateException("GROUP_UNSUPPORTED");
            }
            reply.complete(Collections.singletonList(null));
        } catch (Throwable error) {
            reply.complete(wrapError(error));
        }
    }
}
