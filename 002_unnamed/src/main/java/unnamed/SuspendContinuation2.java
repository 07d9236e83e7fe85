/*
 * Continuation for SuspendTask.execute: it keeps the resumed result, sets the sign bit of label on
 * resume, and has pending and session fields for saved state.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationImpl4 {
  public Object pending;
  public StateHolder session;
  public Object result;
  public int label;
  public final SuspendTask task;

  public SuspendContinuation2(SuspendTask task, ContinuationImpl4 completion) {
    super(completion);
    this.task = task;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return this.task.execute(null, this);
  }
}
