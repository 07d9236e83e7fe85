package unnamed;

import kotlin.jvm.internal.markers.KMutableIterable;

/** Marks a mutable Kotlin iterable (kotlin.jvm.internal.markers.KMutableIterable). */
public interface MutableIterableMarker extends KMutableIterable {
}
