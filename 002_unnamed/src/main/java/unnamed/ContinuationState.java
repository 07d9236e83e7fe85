/*
 * Carries the state of one suspended CoreUtils.execute call for its owner. On resume,
 * invokeSuspend stores the result, flags labelBits and re-enters execute with this same object.
 */
package unnamed;

import java.io.Serializable;

public final class ContinuationState extends ContinuationImpl4 {
    public final CoreUtils owner;
    public Object state;
    public int index;
    public Object lastResult;
    public boolean hasResult;
    public ObjectHolder mutex;
    public Serializable key;
    public int labelBits;

    public ContinuationState(CoreUtils owner, ContinuationImpl4 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.state = result;
        // Sets the top bit (0x80000000) of labelBits before handing this object back to
        // CoreUtils.execute.
        this.labelBits |= -2147483648;
        return CoreUtils.execute(this.owner, false, this);
    }
}
