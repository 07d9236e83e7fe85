/*
 * Records a failed read: the version passed to the parent and a cause that must not be null.
 */
package unnamed;

public final class ReadErrorState extends DataStoreState {
  public ReadErrorState(Throwable cause, int version) {
    super(version);
    cause.getClass();
    this.cause = cause;
  }

  public final Throwable cause;
}
