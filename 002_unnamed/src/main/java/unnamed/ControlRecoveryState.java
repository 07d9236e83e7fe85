package unnamed;

public final class ControlRecoveryState {

   public boolean closed;

   public Long recoveringSince;

   public boolean recoveryUnavailable;

   public long generation;

   public final synchronized String recoveryError() {
      String s;
      if (this.closed) {
         s = null;
      } else if (this.recoveringSince != null) {
         s = "CONTROL_RECOVERING";
      } else if (this.recoveryUnavailable) {
         s = "CONTROL_RECOVERY_UNAVAILABLE";
      } else {
         s = null;
      }

      return s;
   }

   public final synchronized void reset() {
      if (!this.closed) {
         this.generation = this.generation + 1L;
         this.recoveringSince = null;
         this.recoveryUnavailable = false;
      }

   }
}
