// Stand-in for io.flutter.embedding.android.FlutterView as SecureWebView and the accessibility listener name
// it (Flutter engine, not rebuilt); the same view as HostView.
package unnamed;

import android.content.Context;
import android.view.View;

public class FlutterContainerView extends HostView {
    /** The surface the engine draws into now, and the image view left from an overlay. */
    public View currentView;
    public ChannelStore previousView;

    public FlutterContainerView(Context context) {
        super(context);
    }

    /** Sends the system's user settings (text scale, 24-hour time, brightness) to the Dart side; no Dart side runs here. */
    public void refresh() {
    }
}
