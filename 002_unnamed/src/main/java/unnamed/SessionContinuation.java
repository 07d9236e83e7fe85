/*
 * Resume object for owner's runPeriodicCheck. invokeSuspend saves the result, sets the sign bit of
 * label, and calls runPeriodicCheck again with itself.
 */
package unnamed;

public final class SessionContinuation extends Checks2 {
  public final ApiCallbacks owner;

  public int label;

  public Object result;

  public Session session;

  public SessionContinuation(ApiCallbacks owner, Checks2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return owner.runPeriodicCheck(this);
  }
}
