/*
 * Mutable flags and host and port counters for a scan, with no behavior of its own.
 */
package unnamed;

public final class ScanState {
   public boolean enabled;
   public boolean verified;
   public int hostCount;
   public int portCount;
}
