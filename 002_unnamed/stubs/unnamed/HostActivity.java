// Stand-in for the Flutter host activity role (io.flutter.embedding.android.FlutterActivity as the
// platform plugin sees it; Flutter engine, not rebuilt).
package unnamed;

import android.app.Activity;

public class HostActivity extends Activity {
}
