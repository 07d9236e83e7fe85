/*
 * Mutable holder of start and end times and two flags; isUpdating is volatile, so writes to it are
 * seen by other threads.
 */
package unnamed;

public final class TimingState {
    public long endTime;
    public boolean done;
    public volatile boolean isUpdating;
    public long startTime;
}
