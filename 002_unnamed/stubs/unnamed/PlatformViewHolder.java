// Stand-in for the Flutter engine's virtual-display platform view state (Flutter engine, not rebuilt): the id
// Dart knows the view by.
package unnamed;

public class PlatformViewHolder {
    public final int viewId;

    public PlatformViewHolder(int viewId) {
        this.viewId = viewId;
    }
}
