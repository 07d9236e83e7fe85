/*
 * Builds and caches one MessageSchema per message class. schemaFor returns the cached schema when
 * there is one. Otherwise it checks the class against the two message base types and asks the
 * lookup held in factory for the class layout. It then picks a schema kind from the layout flags,
 * the lite or full runtime, and the syntax ordinal. Results go into a concurrent map through
 * putIfAbsent, so concurrent first calls for one class all return the same stored schema.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Stores schemas. */
public final class SchemaRegistry {

  /**
   * Its value is cast to InfoLookup in schemaFor, so it must hold one before the first uncached
   * lookup.
   */
  public final TaggedValue factory = new TaggedValue(0);
  public final ConcurrentHashMap<Class<?>, MessageSchema> schemaCache = new ConcurrentHashMap<>();

  public static final SchemaRegistry INSTANCE = new SchemaRegistry();

  public SchemaRegistry() {}

  public MessageSchema schemaFor(Class messageType) {
    NullChecks.checkNotNull(messageType, "messageType");

    // Check cache.
    MessageSchema schema = schemaCache.get(messageType);
    if (schema == null) {
      // Lite subclasses pass. Other classes must extend the generated message class whenever that
      // class is set.
      if (!LiteMessage.class.isAssignableFrom(messageType)) {
        Class generatedMessageClass = SchemaSupport.generatedMessageClass;
        if (generatedMessageClass != null && !generatedMessageClass.isAssignableFrom(messageType)) {
          Failures.invalidArgument("Message classes must extend GeneratedMessage or GeneratedMessageLite");
          return null;
        }
      }
      MessageLayout info = ((InfoLookup) factory.value).infoFor(messageType);
      MessageSchema created;
      // Flag 2 selects the schema built around the default instance.
      if ((info.flags & 2) == 2) {
        if (LiteMessage.class.isAssignableFrom(messageType)) {
          created = new DefaultInstanceSchema(
              SchemaSupport.liteUnknownFields, ExtensionCodecs.lite, info.defaultInstance);
        } else {
          ExtensionCodec extensions = ExtensionCodecs.full;
          if (extensions == null) {
            Failures.invalidState("Protobuf runtime is not correctly loaded.");
            return null;
          }
          created = new DefaultInstanceSchema(
              SchemaSupport.fullUnknownFields, extensions, info.defaultInstance);
        }
      } else if (LiteMessage.class.isAssignableFrom(messageType)) {
        // Syntax ordinal 1 builds with no extension codec; any other ordinal uses the lite codec.
        ExtensionCodec extensions =
            ErrorReporter.ordinalOf(info.syntax()) != 1 ? ExtensionCodecs.lite : null;
        if (!(info instanceof MessageLayout)) {
          throw new ClassCastException();
        }
        created = LayoutMessageSchema.create(
            info,
            InstanceFactories.lite,
            ListCodecs.lite,
            SchemaSupport.liteUnknownFields,
            extensions,
            MapCodecs.lite);
      } else {
        ExtensionCodec extensions;
        // Same rule as the lite branch, but here the full codec must be loaded whenever it is
        // needed.
        if (ErrorReporter.ordinalOf(info.syntax()) != 1) {
          extensions = ExtensionCodecs.full;
          if (extensions == null) {
            Failures.invalidState("Protobuf runtime is not correctly loaded.");
            return null;
          }
        } else {
          extensions = null;
        }
        if (!(info instanceof MessageLayout)) {
          throw new ClassCastException();
        }
        created = LayoutMessageSchema.create(
            info,
            InstanceFactories.full,
            ListCodecs.full,
            SchemaSupport.fullUnknownFields,
            extensions,
            MapCodecs.full);
      }
      // If another thread stored a schema first, that one is returned and the schema built here is
      // dropped.
      MessageSchema existing = schemaCache.putIfAbsent(messageType, created);
      if (existing != null) {
        return existing;
      }
      return created;
    }
    return schema;
  }
}
