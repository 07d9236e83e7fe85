package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * A coroutine mutex (kotlinx.coroutines.sync.Mutex) with the owner it was locked for; release
 * unlocks it for that owner.
 */
public final class StateHolder {
    public static final AtomicReferenceFieldUpdater<StateHolder, Object> OWNER = AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "owner");
    public final Mutex mutex = MutexKt.Mutex(false);
    public volatile Object owner;

    public final void release(Object owner) {
        this.mutex.unlock(owner);
    }
}
