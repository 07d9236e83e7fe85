package unnamed;

/**
 * A bound reference to a no-argument check (the cancellation check of a running transfer), called
 * between chunks of a sync: transfer.
 */
public final class CancellationCheck extends FunctionReferenceBase {
    public final int caseIndex;

    public CancellationCheck(int arity, Object boundReceiver, Class owner, String name, String signature, int flags, int extraFlags, int caseIndex) {
        super(arity, boundReceiver, owner, name, signature, flags, extraFlags);
        this.caseIndex = caseIndex;
    }

    public final void check() {
        ((NetworkListenerFour) this.receiver).checkOpen();
    }
}
