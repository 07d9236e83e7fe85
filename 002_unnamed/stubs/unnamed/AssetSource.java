// Stand-in for webview_flutter_android's FlutterAssetManager (plugin not served), as the webview registrar
// (FileConstants) takes it; the plugin passes none and no member of it is called.
package unnamed;

public class AssetSource {
}
