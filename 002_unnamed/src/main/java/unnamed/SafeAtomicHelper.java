package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * ListUtils operations backed by the five field updaters passed in. Each updater must target the
 * field its parameter name refers to.
 */
public final class SafeAtomicHelper extends ListUtils {
    public final AtomicReferenceFieldUpdater thread;
    public final AtomicReferenceFieldUpdater next;
    public final AtomicReferenceFieldUpdater first;
    public final AtomicReferenceFieldUpdater state;
    public final AtomicReferenceFieldUpdater value;

    public SafeAtomicHelper(AtomicReferenceFieldUpdater thread, AtomicReferenceFieldUpdater next, AtomicReferenceFieldUpdater first, AtomicReferenceFieldUpdater state, AtomicReferenceFieldUpdater value) {
        this.thread = thread;
        this.next = next;
        this.first = first;
        this.state = state;
        this.value = value;
    }

    @Override // unnamed.ListUtils
    public final boolean compareAndSetState(FutureState future, ReadOnlyList expect) {
        while (!this.state.compareAndSet(future, expect, ReadOnlyList.SENTINEL)) {
            if (this.state.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.ListUtils
    public final boolean compareAndSetValue(FutureState future, Object expect, Object update) {
        while (!this.value.compareAndSet(future, expect, update)) {
            if (this.value.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.ListUtils
    public final boolean compareAndSetFirst(FutureState future, ThreadHolder expect, ThreadHolder update) {
        while (!this.first.compareAndSet(future, expect, update)) {
            if (this.first.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.ListUtils
    public final void setNext(ThreadHolder holder, ThreadHolder nextHolder) {
        this.next.lazySet(holder, nextHolder);
    }

    @Override // unnamed.ListUtils
    public final void setThread(ThreadHolder holder, Thread thread) {
        this.thread.lazySet(holder, thread);
    }
}
