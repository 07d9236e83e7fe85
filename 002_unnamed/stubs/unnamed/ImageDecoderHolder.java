// Stand-in for a merged Flutter-embedding holder (Flutter engine, not rebuilt): one class whose kind picks
// its role (the accessibility bridge's view holder, the system-bars callback, an image decode target, the
// webview registrar's instance-manager listener); target is what it holds.
package unnamed;

public class ImageDecoderHolder {
    public final int kind;
    public Object target;

    public ImageDecoderHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
