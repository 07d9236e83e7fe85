package unnamed;

public final class ThrowableHolder extends DataStoreState {
  public ThrowableHolder(Throwable cause, int type) {
    super(type);
    // A null cause throws NullPointerException before anything is stored.
    cause.getClass();
    this.cause = cause;
  }

  public final Throwable cause;
}
