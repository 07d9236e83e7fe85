package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

/** Marks a read-only Kotlin collection type mapped to a Java one (kotlin.jvm.internal.markers.KMappedMarker). */
public interface FileIteratorBase extends KMappedMarker {
}
