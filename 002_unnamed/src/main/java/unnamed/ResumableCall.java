/*
 * Continuation for CallOwner.resume: it stores the resumed result, sets the sign bit of label, and
 * calls resume again with itself.
 */
package unnamed;

public final class ResumableCall extends ContinuationImpl4 {
  public Object result;
  public int label;
  public final CallOwner owner;

  public ResumableCall(CallOwner owner, ContinuationImpl4 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return this.owner.resume(null, this);
  }
}
