// Stand-in for io.flutter.embedding.engine.renderer.FlutterUiDisplayListener (Flutter engine, not rebuilt):
// told when the engine starts and stops showing Flutter UI.
package unnamed;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
