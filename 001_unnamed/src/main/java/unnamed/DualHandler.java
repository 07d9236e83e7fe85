/*
 * An interface that combines SuspendContinuation5 and Callback without adding members.
 */
package unnamed;

public interface DualHandler extends SuspendContinuation5, Callback {
}
