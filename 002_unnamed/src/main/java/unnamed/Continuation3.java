package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.CoroutineContext;

/**
 * A job (the role of kotlinx.coroutines' JobSupport), kept to what its callers use. While it runs its
 * state is a CompletedState with the nodes installed on it; once complete, the final value (a
 * CancellationBase for a failure). A failure or cancel runs the cancelling nodes, which cancel the
 * children, and is reported to the parent. Completion does not wait for children.
 */
public class Continuation3 implements ContextElement {
    /** The handle by which this job is attached to its parent. */
    public static final AtomicReferenceFieldUpdater STATE = AtomicReferenceFieldUpdater.newUpdater(Continuation3.class, Object.class, "_parentHandle$volatile");
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(Continuation3.class, Object.class, "_state$volatile");
    /** makeCompletingOnce's answer when the job had already completed. */
    public static final Sentinel2 ALREADY_COMPLETE = new Sentinel2("COMPLETING_ALREADY", 3);
    private volatile Object _parentHandle$volatile;
    private volatile Object _state$volatile = new CompletedState();

    /** Jobs always start active here; active is kept for the callers' form. */
    public Continuation3(boolean active) {
    }

    @Override
    public final CoroutineContext.Key getKey() {
        return ControlPackets.CODEC_7;
    }

    /** Attaches this job to parent as its child; a parent already complete or cancelling acts on it at once. */
    public final void initParentJob(Continuation3 parent) {
        if (parent == null) {
            STATE.set(this, NonDisposableHandle.INSTANCE);
            return;
        }
        ChildJob handle = parent.attachChild(this);
        STATE.set(this, handle);
        if (!(stateUpdater.get(this) instanceof CompletedState)) {
            handle.dispose();
            STATE.set(this, NonDisposableHandle.INSTANCE);
        }
    }

    public final ChildJob attachChild(Continuation3 child) {
        CancellableHandler node = new CancellableHandler(child);
        node.job = this;
        Object state;
        synchronized (this) {
            state = stateUpdater.get(this);
            if (state instanceof CompletedState && ((CompletedState) state).rootCause == null) {
                ((CompletedState) state).nodes.add(node);
                return node;
            }
        }
        Throwable cause = state instanceof CompletedState ? ((CompletedState) state).rootCause : state instanceof CancellationBase ? ((CancellationBase) state).cause : null;
        if (cause != null) {
            node.onCancelled(cause);
        }
        return NonDisposableHandle.INSTANCE;
    }

    public final synchronized void removeNode(JobNode node) {
        Object state = stateUpdater.get(this);
        if (state instanceof CompletedState) {
            ((CompletedState) state).nodes.remove(node);
        }
    }

    /** The handlesException role: whether a failure this job cannot hand to its parent counts as handled. */
    public boolean isRoot() {
        return true;
    }

    /** The onCancelComplete role: whether a cancel completes the job at once, as a job with no body does. */
    public boolean handlesException() {
        return false;
    }

    /** The isScopedCoroutine role: a scope's failure is rethrown to its caller, not handed to the parent. */
    public boolean isCancellable() {
        return false;
    }

    /** A failure the parent did not take; true when this job dealt with it. */
    public boolean handleJobException(Throwable exception) {
        return false;
    }

    /** A completion handler threw. */
    public void handleCancel(BridgeException bridgeException) {
        throw bridgeException;
    }

    public String getCancelMessage() {
        return "Job was cancelled";
    }

    /** Called with the final state when the job completes. */
    public void onResult(Object state) {
    }

    /** The afterCompletion role: runs after a completion that did not come through resumeWith. */
    public void resumeDispatched(Object state) {
    }

    /** The afterResume role: runs after the job's own body completed it. */
    public void resumeDirect(Object state) {
        resumeDispatched(state);
    }

    public final CancellationException cancellationException() {
        Object state = stateUpdater.get(this);
        Throwable cause;
        if (state instanceof CompletedState) {
            cause = ((CompletedState) state).rootCause;
            if (cause == null) {
                throw new IllegalStateException("Job is still new or active: " + this);
            }
        } else if (state instanceof CancellationBase) {
            cause = ((CancellationBase) state).cause;
        } else {
            return new JobCancellationException2(getClass().getSimpleName() + " has completed normally", null, this);
        }
        return cause instanceof CancellationException ? (CancellationException) cause : new JobCancellationException2(getCancelMessage(), cause, this);
    }

    /** A child failed: a cancel of the child is not passed up; another failure cancels this job. */
    public final boolean childCancelled(Throwable cause) {
        if (cause instanceof CancellationException) {
            return true;
        }
        return cancelImpl(cause) && isRoot();
    }

    public final void parentCancelled(Continuation3 parent) {
        cancelImpl(parent.cancellationException());
    }

    public final boolean cancelImpl(Throwable cause) {
        if (handlesException()) {
            return complete(new CancellationBase(cause, false));
        }
        return makeCancelling(cause);
    }

    private boolean makeCancelling(Throwable cause) {
        ArrayList<JobNode> nodes;
        synchronized (this) {
            Object state = stateUpdater.get(this);
            if (!(state instanceof CompletedState)) {
                return false;
            }
            CompletedState completedState = (CompletedState) state;
            if (completedState.rootCause != null) {
                return true;
            }
            completedState.rootCause = cause;
            nodes = new ArrayList<>(completedState.nodes);
        }
        notifyNodes(nodes, true, cause);
        cancelParent(cause);
        return true;
    }

    private boolean cancelParent(Throwable cause) {
        if (isCancellable()) {
            return true;
        }
        boolean isCancellation = cause instanceof CancellationException;
        ChildJob parent = (ChildJob) STATE.get(this);
        if (parent == null || parent == NonDisposableHandle.INSTANCE) {
            return isCancellation;
        }
        return parent.cancel(cause) || isCancellation;
    }

    private void notifyNodes(ArrayList<JobNode> nodes, boolean cancelling, Throwable cause) {
        for (JobNode node : nodes) {
            if (node.getIsCancelled() == cancelling) {
                try {
                    node.onCancelled(cause);
                } catch (Throwable th) {
                    BridgeException bridgeException = new BridgeException();
                    bridgeException.initCause(th);
                    handleCancel(bridgeException);
                }
            }
        }
    }

    /** The makeCompleting role: completes with proposed and runs resumeDispatched; false when already complete. */
    public final boolean complete(Object proposed) {
        Object finalState = makeCompletingOnce(proposed);
        if (finalState == ALREADY_COMPLETE) {
            return false;
        }
        resumeDispatched(finalState);
        return true;
    }

    /** Completes the job with proposed (a cancelling job completes with its cause) and gives back the final state. */
    public final Object makeCompletingOnce(Object proposed) {
        if (proposed instanceof CancellationBase) {
            makeCancelling(((CancellationBase) proposed).cause);
        }
        CompletedState completedState;
        Object finalState;
        synchronized (this) {
            Object state = stateUpdater.get(this);
            if (!(state instanceof CompletedState)) {
                return ALREADY_COMPLETE;
            }
            completedState = (CompletedState) state;
            Throwable rootCause = completedState.rootCause;
            finalState = rootCause == null || proposed instanceof CancellationBase ? proposed : new CancellationBase(rootCause, false);
            stateUpdater.set(this, finalState);
        }
        if (finalState instanceof CancellationBase && (cancelParent(((CancellationBase) finalState).cause) || handleJobException(((CancellationBase) finalState).cause))) {
            CancellationBase.HANDLED.set(finalState, 1);
        }
        onResult(finalState);
        ChildJob parentHandle = (ChildJob) STATE.get(this);
        if (parentHandle != null) {
            parentHandle.dispose();
            STATE.set(this, NonDisposableHandle.INSTANCE);
        }
        notifyNodes(completedState.nodes, false, finalState instanceof CancellationBase ? ((CancellationBase) finalState).cause : null);
        return finalState;
    }

    @Override
    public String toString() {
        Object state = stateUpdater.get(this);
        String name = state instanceof CompletedState ? (((CompletedState) state).rootCause != null ? "Cancelling" : "Active") : state instanceof CancellationBase ? "Cancelled" : "Completed";
        return getClass().getSimpleName() + '{' + name + "}@" + Integer.toHexString(System.identityHashCode(this));
    }
}
