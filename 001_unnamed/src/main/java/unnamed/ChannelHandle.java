/*
 * Marker interface that adds no members beyond those it inherits from CancelHandler2.
 */
package unnamed;

public interface ChannelHandle extends CancelHandler2 {
}
