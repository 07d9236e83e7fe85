package unnamed;

public final class ClosedResult extends ChannelOutcome {
   public final Throwable cause;

   public ClosedResult(Throwable cause) {
      this.cause = cause;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof ClosedResult && EqualityUtils.objectsEqual(this.cause, ((ClosedResult)other).cause)) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      Throwable cause = this.cause;
      int hash;
      if (cause != null) {
         hash = cause.hashCode();
      } else {
         hash = 0;
      }

      return hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Closed(");
      builder.append(this.cause);
      builder.append(')');
      return builder.toString();
   }
}
