package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Two posted tasks. Kind 0 sets a loaded typeface on a text view. Kind 1 is a worker of a
 * LimitedDispatcher: it runs its task, then the queued ones, and after 16 tasks hands itself
 * back to the underlying dispatcher so other work there gets a turn.
 */
public final class DispatchTask3 implements Runnable {
    public final int kind;
    public final Object first;
    public Object second;

    public DispatchTask3(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public DispatchTask3(LimitedDispatcher dispatcher, Runnable task) {
        this(1, dispatcher, task);
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            ((TextView) this.first).setTypeface((Typeface) this.second);
            return;
        }
        LimitedDispatcher dispatcher = (LimitedDispatcher) this.first;
        int fairness = 0;
        while (true) {
            try {
                ((Runnable) this.second).run();
            } catch (Throwable e) {
                kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, e);
            }
            Runnable next = dispatcher.nextTask();
            if (next == null) {
                return;
            }
            this.second = next;
            fairness++;
            if (fairness >= 16 && dispatcher.delegate.isDispatchNeeded(dispatcher)) {
                dispatcher.delegate.dispatch(dispatcher, this);
                return;
            }
        }
    }
}
