package unnamed;

/**
 * Never claims a throwable: handlesThrowable always returns false.
 */
public final class NoOpExceptionFilter extends RootJob {
   @Override
   public final boolean handlesThrowable(Throwable throwable) {
      return false;
   }
}
