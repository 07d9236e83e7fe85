package unnamed;

import kotlin.jvm.internal.markers.KMutableCollection;

/** Marks a mutable Kotlin collection (kotlin.jvm.internal.markers.KMutableCollection). */
public interface MutableCollectionMarker extends KMutableCollection {
}
