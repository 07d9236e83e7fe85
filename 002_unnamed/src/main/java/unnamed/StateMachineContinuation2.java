/*
 * Continuation for SuspendLoop.run. It records the resumed result, sets the resumed bit in label
 * and re-enters run with itself. started and pending are public fields that this class never
 * touches.
 */
package unnamed;

public final class StateMachineContinuation2 extends ContinuationImpl4 {
    public boolean started;
    public pj pending;

    public StateMachineContinuation2(SuspendLoop loop, ContinuationImpl4 parent) {
        super(parent);
        this.loop = loop;
    }

    public Object result;
    public final SuspendLoop loop;
    public int label;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the state machine as resumed before re-entering it.
        this.label |= Integer.MIN_VALUE;
        return loop.run(null, this);
    }
}
