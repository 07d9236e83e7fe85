/*
 * Defers one of several completions until the runnable is run, using only the stored target and
 * success flag. taskType 0 updates a decoder's output state, and 1 to 3 resume a waiting callback
 * with Unit or a PluginException. Every other value finishes or aborts a DiscoveryClient. The
 * target's runtime type must match the branch, because each branch casts it.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;

public final class ScheduledTask implements Runnable {
    public final int taskType;
    public final Object target;
    public final boolean success;

    public ScheduledTask(Object target, boolean success, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.success = success;
    }

    @Override
    public final void run() {
        final int taskType = this.taskType;
        final boolean success = this.success;
        final Object target = this.target;
        Object result;
        switch (taskType) {
            case 0:
                final VideoDecoder2 collections3 = (VideoDecoder2) target;
                // Once the decoder is closed nothing changes, and neither callback runs.
                if (!collections3.closed.get()) {
                    try {
                        OutputState outputState = collections3.inputSource;
                        if (!outputState.closed) {
                            outputState.enabled = success;
                            if (success) {
                                // The pending id is cleared before the callback runs, so it is
                                // delivered at most once. When success is false, enabled drops to
                                // false and any stored id is kept for a later enable.
                                Integer num = (Integer) outputState.pendingId;
                                outputState.pendingId = null;
                                if (num != null) {
                                    ((SwitchFunction2) outputState.callback).invoke(num.intValue(), Boolean.TRUE);
                                }
                            }
                        }
                        result = Unit.INSTANCE;
                    } catch (Throwable th) {
                        result = ErrorReporter.createFailure(th);
                    }
                    // A failure in the callback is reported as a decoder failure through onOutputCallback, not rethrown.
                    if (Results.exceptionOrNull_impl(result) != null) {
                        collections3.onOutputCallback.invoke();
                    }
                }
                return;
            case 1:
                if (success) {
                    result = Unit.INSTANCE;
                } else {
                    // Types 1 and 3 fail with the same CLEANUP_TIMEOUT code and differ only in the
                    // callback type they resume; type 2 fails with CLEANUP_FAILED and its own
                    // message.
                    PluginException exception = new PluginException("CLEANUP_TIMEOUT", "CLEANUP_TIMEOUT", null);
                    result = Results.constructor_impl(new Result.Failure(exception));
                }
                ((ResultCallback) target).resumeWith(Results.box_impl(result));
                return;
            case 2:
                if (success) {
                    result = Unit.INSTANCE;
                } else {
                    PluginException exception = new PluginException("CLEANUP_FAILED", "探测清理未完成", null);
                    result = Results.constructor_impl(new Result.Failure(exception));
                }
                ((ResultCallback) target).resumeWith(Results.box_impl(result));
                return;
            case 3:
                if (success) {
                    result = Unit.INSTANCE;
                } else {
                    PluginException exception = new PluginException("CLEANUP_TIMEOUT", "CLEANUP_TIMEOUT", null);
                    result = Results.constructor_impl(new Result.Failure(exception));
                }
                ((ResultCallback3) target).resumeWith(Results.box_impl(result));
                return;
            default:
                DiscoveryClient client = (DiscoveryClient) target;
                // pendingTask is cleared before either path runs. finishOnce runs only when
                // success is true, a timeout is set and the client is not closed; every other case
                // takes finishAbort.
                client.pendingTask = null;
                if (!success || client.timeout == null || client.closed.get()) {
                    client.finishAbort();
                    return;
                }
                client.finishOnce();
                return;
        }
    }
}
