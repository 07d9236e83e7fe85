package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The preferences datastore's first read (androidx.datastore RunOnce role): runs once under its
 * own lock, putting the file's data in the store's cache; later calls return at once.
 */
public final class SuspendTask {
    public final CoreUtils owner;
    public final StateHolder lock = new StateHolder();
    public volatile boolean done;

    public SuspendTask(CoreUtils owner) {
        this.owner = owner;
    }

    public final Object execute(Object unused, Continuation continuation) {
        SuspendContinuation2 frame;
        if (continuation instanceof SuspendContinuation2 && (((SuspendContinuation2) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (SuspendContinuation2) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            if (done) {
                return Unit.INSTANCE;
            }
            frame = new SuspendContinuation2(this, (ContinuationImpl4) continuation);
        }
        Object suspended = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        Object value = frame.result;
        switch (frame.label) {
            case 0:
                ResultKt.throwOnFailure(value);
                frame.session = lock;
                frame.label = 1;
                if (lock.mutex.lock(null, frame) == suspended) {
                    return suspended;
                }
            case 1:
                ResultKt.throwOnFailure(value);
                try {
                    if (done) {
                        lock.release(null);
                        return Unit.INSTANCE;
                    }
                    frame.label = 2;
                    value = CoreUtils.execute(owner, false, frame);
                } catch (Throwable error) {
                    lock.release(null);
                    throw CoreUtils.rethrow(error);
                }
                if (value == suspended) {
                    return suspended;
                }
                break;
            case 2:
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        try {
            ResultKt.throwOnFailure(value);
            frame.pending = owner.sink.complete((DataStoreState) value);
            done = true;
        } finally {
            frame.session.release(null);
        }
        return Unit.INSTANCE;
    }
}
