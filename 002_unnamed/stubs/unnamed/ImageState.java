// Stand-in for the Flutter engine's image decoder state (FlutterJNI's ImageDecoder path; Flutter engine, not
// rebuilt): the native handle the decoded header size goes to.
package unnamed;

public class ImageState {
    public final long handle;

    public ImageState(long handle) {
        this.handle = handle;
    }
}
