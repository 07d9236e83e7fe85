package unnamed;

/**
 * An extension of the preferences serializer (protobuf ExtensionLite role); the datastore file
 * reader takes none.
 */
public final class Extension {
}
