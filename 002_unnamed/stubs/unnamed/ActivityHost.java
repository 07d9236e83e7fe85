// Stand-in for io.flutter.embedding.engine.systemchannels.PlatformChannel (Flutter engine, not rebuilt): the
// platform channel whose calls go to callback.
package unnamed;

public class ActivityHost {
    public ImageDecoderHolder callback;
}
