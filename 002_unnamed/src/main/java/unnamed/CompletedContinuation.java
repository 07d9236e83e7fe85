/*
 * Immutable five-field record with value-based equals, hashCode and toString over every field. The
 * full constructor stores its arguments as given. The masked constructor lets callers null out
 * fields by bit and always leaves idempotentResume null. copy$default rebuilds an instance and can
 * replace at most cancelHandler and cancelCause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CompletedContinuation {
    public final Object result;
    public final DisposeOnCancel2 cancelHandler;
    public final BodyFunction onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    /**
     * Bits of i null the matching argument: 2 drops cancelHandler, 4 drops onCancellation and 16
     * drops cancelCause. For example, i = 6 keeps only result and cancelCause; other bits have no
     * effect.
     */
    public CompletedContinuation(Object obj, DisposeOnCancel2 disposeOnCancel2, BodyFunction bodyFunction, CancellationException cancellationException, int i) {
        this(obj, (i & 2) != 0 ? null : disposeOnCancel2, (i & 4) != 0 ? null : bodyFunction, (Object) null, (i & 16) != 0 ? null : cancellationException);
    }

    /**
     * Here a set bit means keep the old value instead of the argument: bit 2 for cancelHandler,
     * bit 16 for cancelCause. So copy$default(c, null, e, 2) keeps c's handler and sets
     * cancelCause to e. result, onCancellation and idempotentResume are always copied from c.
     */
    public static CompletedContinuation copy$default(CompletedContinuation completedContinuation, DisposeOnCancel2 disposeOnCancel2, CancellationException cancellationException, int i) {
        Object obj = completedContinuation.result;
        if ((i & 2) != 0) {
            disposeOnCancel2 = completedContinuation.cancelHandler;
        }
        BodyFunction bodyFunction = completedContinuation.onCancellation;
        Object obj2 = completedContinuation.idempotentResume;
        Throwable cancelCause2 = cancellationException;
        if ((i & 16) != 0) {
            cancelCause2 = completedContinuation.cancelCause;
        }
        return new CompletedContinuation(obj, disposeOnCancel2, bodyFunction, obj2, cancelCause2);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation completedContinuation = (CompletedContinuation) obj;
        return ValueChecks.objectsEqual(this.result, completedContinuation.result) && ValueChecks.objectsEqual(this.cancelHandler, completedContinuation.cancelHandler) && ValueChecks.objectsEqual(this.onCancellation, completedContinuation.onCancellation) && ValueChecks.objectsEqual(this.idempotentResume, completedContinuation.idempotentResume) && ValueChecks.objectsEqual(this.cancelCause, completedContinuation.cancelCause);
    }

    /**
     * Folds the fields in declaration order as h = h * 31 + field hash, with a null field counting
     * as 0. It covers the same five fields that equals compares.
     */
    public final int hashCode() {
        Object obj = this.result;
        int r0 = (obj == null ? 0 : obj.hashCode()) * 31;
        DisposeOnCancel2 disposeOnCancel2 = this.cancelHandler;
        int hashCode = (r0 + (disposeOnCancel2 == null ? 0 : disposeOnCancel2.hashCode())) * 31;
        BodyFunction bodyFunction = this.onCancellation;
        int hashCode2 = (hashCode + (bodyFunction == null ? 0 : bodyFunction.hashCode())) * 31;
        Object obj2 = this.idempotentResume;
        int hashCode3 = (hashCode2 + (obj2 == null ? 0 : obj2.hashCode())) * 31;
        Throwable th = this.cancelCause;
        return hashCode3 + (th != null ? th.hashCode() : 0);
    }

    public final String toString() {
        Object obj = this.result;
        DisposeOnCancel2 disposeOnCancel2 = this.cancelHandler;
        BodyFunction bodyFunction = this.onCancellation;
        Object obj2 = this.idempotentResume;
        Throwable th = this.cancelCause;
        return "CompletedContinuation(result=" + obj + ", cancelHandler=" + disposeOnCancel2 + ", onCancellation=" + bodyFunction + ", idempotentResume=" + obj2 + ", cancelCause=" + th + ")";
    }

    public CompletedContinuation(Object obj, DisposeOnCancel2 disposeOnCancel2, BodyFunction bodyFunction, Object obj2, Throwable th) {
        this.result = obj;
        this.cancelHandler = disposeOnCancel2;
        this.onCancellation = bodyFunction;
        this.idempotentResume = obj2;
        this.cancelCause = th;
    }
}
