// Stand-in for io.flutter.embedding.engine.FlutterEngine (Flutter engine, not rebuilt): the messenger the
// Dart side talks through, the texture registry, and the plugin registry. No Dart code runs; whoever plays
// the Dart side sends to the app's channels through messenger.
package unnamed;

import android.content.Context;

public final class EngineHandle {
    public final Context applicationContext;
    public final EngineMessenger messenger = new EngineMessenger();
    public final io.flutter.embedding.engine.renderer.FlutterRenderer renderer = new io.flutter.embedding.engine.renderer.FlutterRenderer();
    public final io.flutter.embedding.engine.FlutterJNI fontManager = renderer.flutterJni;
    public final PluginRegistry pluginRegistry;
    public boolean destroyed;

    public EngineHandle(Context context) {
        this.applicationContext = context.getApplicationContext();
        this.pluginRegistry = new PluginRegistry(this, new PluginBinding(applicationContext, this, messenger, renderer));
    }

    public void destroy() {
        pluginRegistry.removeAll();
        destroyed = true;
    }
}
