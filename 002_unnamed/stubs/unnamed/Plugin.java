// Stand-in for io.flutter.embedding.engine.plugins.FlutterPlugin (Flutter engine, not rebuilt): what the
// engine's plugin registry holds.
package unnamed;

public interface Plugin {
    void onAttachedToEngine(PluginBinding binding);

    void onDetachedFromEngine(PluginBinding binding);
}
