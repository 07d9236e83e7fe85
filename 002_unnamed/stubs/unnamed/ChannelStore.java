// Stand-in for io.flutter.embedding.android.FlutterImageView (Flutter engine, not rebuilt): the view that
// shows engine frames through an ImageReader while a platform view overlays the UI.
package unnamed;

import android.content.Context;
import android.media.ImageReader;
import android.view.View;

public class ChannelStore extends View {
    public ImageReader reader;

    public ChannelStore(Context context) {
        super(context);
    }

    /** Stops taking frames from the renderer; no engine renders here. */
    public void detach() {
    }
}
