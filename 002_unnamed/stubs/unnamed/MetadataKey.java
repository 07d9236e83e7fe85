// Stand-in for the manifest meta-data keys of io.flutter.embedding.engine.loader.ApplicationInfoLoader
// (Flutter engine, not rebuilt): each key is read from the application's meta-data bundle.
package unnamed;

public enum MetadataKey {
    PRIMARY("io.flutter.embedding.engine.loader.FlutterLoader.aot-shared-library-name"),
    PRIMARY_FALLBACK("aot-shared-library-name"),
    PROBED("io.flutter.embedding.engine.loader.FlutterLoader.vm-snapshot-data"),
    PROBED_EXTRA("io.flutter.embedding.engine.loader.FlutterLoader.isolate-snapshot-data"),
    SECONDARY("io.flutter.embedding.engine.loader.FlutterLoader.flutter-assets-dir"),
    SECONDARY_FALLBACK("flutter-assets-dir");

    public final String key;

    MetadataKey(String key) {
        this.key = key;
    }
}
