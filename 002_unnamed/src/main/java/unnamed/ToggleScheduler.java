/*
 * Pulses an output on and off a set number of times on a timer, then reports one result. Each
 * advance call checks guard, writes the next level and asks timer to run tick after 60 ms
 * following an on step, or 90 ms after an off step. The last of 2 * cycles steps finishes the run.
 * finish runs once: it cancels tick, drives the output off if it was left on, and hands the result
 * to completion.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;

public final class ToggleScheduler {
    public final int cycles;
    public final WriteTask guard;
    public final Handle output;
    public final CoroutineStateMachine timer;
    public final PrefsHandler canceller;
    public final DispatchLambda completion;
    public final SwitchRunnable tick;
    public boolean finished;
    public int step;
    public boolean lastLevel;

    public ToggleScheduler(int n, WriteTask writeTask, Handle defaultsValue, CoroutineStateMachine handlerWakeSource, PrefsHandler preferenceChangeDispatcher, DispatchLambda fastLastIndexCallback) {
        this.cycles = n;
        this.guard = writeTask;
        this.output = defaultsValue;
        this.timer = handlerWakeSource;
        this.canceller = preferenceChangeDispatcher;
        this.completion = fastLastIndexCallback;

        // cycles must be 1 or 2; any other value fails construction.
        boolean flag = !(1 <= n && n < 3);
        if (flag) {
            Logger3.requireFailed("Failed requirement.");
            throw null;
        }

        this.tick = new SwitchRunnable(2, this);
    }

    public final void advance() {
        // Calls after finish are ignored.
        if (finished) return;

        boolean isActive = (Boolean) guard.invoke();
        // If guard turns false mid-sequence, the run ends with an APPLE_CONTROL_STALE failure.
        if (!isActive) {
            IllegalStateException error = new IllegalStateException("APPLE_CONTROL_STALE");
            finish(Results.constructor_impl(new Result.Failure(error)));
            return;
        }

        try {
            // Even steps switch the output on, odd steps switch it off.
            boolean isHigh = step % 2 == 0;
            output.invoke(isHigh);
            lastLevel = isHigh;
            step += 1;

            // Example with cycles 2: on, 60 ms, off, 90 ms, on, 60 ms, off, then finish at step 4,
            // about 210 ms in total.
            if (step == 2 * cycles) {
                finish(Results.constructor_impl(Unit.INSTANCE));
            } else {
                timer.invoke(tick, isHigh ? 60L : 90L);
            }
        } catch (Exception e) {
            finish(Results.constructor_impl(new Result.Failure(e)));
        }
    }

    public final void finish(Object result) {
        if (finished) {
            return;
        }

        finished = true;
        canceller.invoke(tick);

        // Leave the output switched off if it was left on.
        if (lastLevel && (Boolean) guard.invoke()) {
            Object resetResult;
            try {
                output.invoke(Boolean.FALSE);
                resetResult = Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                resetResult = ErrorReporter.createFailure(th);
            }

            // A failed reset replaces the result, even a success.
            Throwable throwable = Results.exceptionOrNull_impl(resetResult);
            if (throwable != null) {
                result = ErrorReporter.createFailure(throwable);
            }
        }

        lastLevel = false;
        completion.invoke(Results.box_impl(result));
    }
}
