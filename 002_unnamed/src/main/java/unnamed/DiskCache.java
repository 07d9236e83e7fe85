package unnamed;

import com.google.protobuf.ExtensionRegistryLite;

/** The extensions known when parsing messages (protobuf's ExtensionRegistryLite role); hands on to it. */
public final class DiskCache {
    public final ExtensionRegistryLite registry;

    public DiskCache(ExtensionRegistryLite registry) {
        this.registry = registry;
    }
}
