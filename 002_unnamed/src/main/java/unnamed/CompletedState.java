package unnamed;

import java.util.ArrayList;

/**
 * The state of a Continuation3 that has not completed yet: the nodes installed on it and, once it
 * is cancelling, the first cause (kotlinx.coroutines' Finishing state).
 */
public final class CompletedState {
    public final ArrayList<JobNode> nodes = new ArrayList<>();
    public Throwable rootCause;

    public Throwable exceptionOrNull() {
        return rootCause;
    }

    public boolean isCancelling() {
        return rootCause != null;
    }
}
