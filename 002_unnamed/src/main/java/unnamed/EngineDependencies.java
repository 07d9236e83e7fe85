/*
 * Plain holder that stores the context, messenger, Flutter renderer, platform view registry and
 * platform views given to its constructor, so engine setup code can pass them around as one
 * object.
 */
package unnamed;

import android.content.Context;

public final class EngineDependencies {

    public final Context context;
    public final SuspendContinuation3 messenger;
    public final io.flutter.embedding.engine.renderer.FlutterRenderer renderer;
    public final PlatformViewRegistry platformViewRegistry;
    public final ImageDecoderHolder platformViews;

    public EngineDependencies(Context context, SuspendContinuation3 messenger, io.flutter.embedding.engine.renderer.FlutterRenderer renderer, PlatformViewRegistry platformViewRegistry, ImageDecoderHolder platformViews) {
        this.context = context;
        this.messenger = messenger;
        this.renderer = renderer;
        this.platformViewRegistry = platformViewRegistry;
        this.platformViews = platformViews;
    }
}
