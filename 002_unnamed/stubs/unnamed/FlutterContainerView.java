// Stand-in for io.flutter.embedding.android.FlutterView as SecureWebView and the accessibility listener name
// it (Flutter engine, not rebuilt); the same view as HostView.
package unnamed;

import android.content.Context;

public class FlutterContainerView extends HostView {
    public FlutterContainerView(Context context) {
        super(context);
    }

    /** Sends the system's user settings (text scale, 24-hour time, brightness) to the Dart side; no Dart side runs here. */
    public void refresh() {
    }
}
