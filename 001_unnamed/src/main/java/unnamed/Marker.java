/*
 * An interface that extends MarkerBase without adding any members.
 */
package unnamed;

public interface Marker extends MarkerBase {
}
