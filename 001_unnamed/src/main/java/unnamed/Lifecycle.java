/*
 * Marker interface extending WorkHandle with no members of its own.
 */
package unnamed;

public interface Lifecycle extends WorkHandle {
}
