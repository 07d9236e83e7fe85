package unnamed;

/**
 * Never claims a throwable: handleJobException always returns false.
 */
public final class NoOpExceptionFilter extends RootJob {
   @Override
   public final boolean handleJobException(Throwable throwable) {
      return false;
   }
}
