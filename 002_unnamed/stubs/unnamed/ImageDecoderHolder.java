// Stand-in for a merged Flutter-embedding holder (Flutter engine, not rebuilt): one class whose kind picks
// its role (the accessibility bridge's view holder, the system-bars callback, an image decode target, the
// webview registrar's instance-manager listener); target is what it holds.
// MutablePreferences uses it as its frozen flag (value).
package unnamed;

public class ImageDecoderHolder {
    public final int kind;
    public Object target;

    public ImageDecoderHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** As the datastore's MutablePreferences holds it: its frozen flag (an atomicfu AtomicBoolean role). */
    public Object value;

    public ImageDecoderHolder(boolean frozen) {
        this(-1, null);
        this.value = new java.util.concurrent.atomic.AtomicBoolean(frozen);
    }
}
