// Stand-in for io.flutter.embedding.engine.plugins.FlutterPlugin as WirelessCastPlugin names it (Flutter
// engine, not rebuilt).
package unnamed;

public interface EnginePlugin extends Plugin {
}
