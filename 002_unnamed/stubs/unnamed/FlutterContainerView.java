// Stand-in for io.flutter.embedding.android.FlutterView as SecureWebView and the accessibility listener name
// it (Flutter engine, not rebuilt); the same view as HostView.
package unnamed;

import android.content.Context;

public class FlutterContainerView extends HostView {
    public FlutterContainerView(Context context) {
        super(context);
    }
}
