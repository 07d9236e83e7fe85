// Stand-in for io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding (Flutter engine, not
// rebuilt): what a plugin gets when it is added to the engine.
package unnamed;

import android.content.Context;

public final class PluginBinding {
    public final Context applicationContext;
    public final EngineHandle engine;
    public final EngineMessenger messenger;
    public final io.flutter.embedding.engine.renderer.FlutterRenderer renderer;

    public PluginBinding(Context applicationContext, EngineHandle engine, EngineMessenger messenger,
            io.flutter.embedding.engine.renderer.FlutterRenderer renderer) {
        this.applicationContext = applicationContext;
        this.engine = engine;
        this.messenger = messenger;
        this.renderer = renderer;
    }
}
