/*
 * Marker type with no members of its own, extending CallableRef.
 */
package unnamed;

public interface CastEventSink extends CallableRef {
}
