/*
 * Holds back drawing of a FlutterContainerView until its DrawGate reports drawReady; returning
 * false from onPreDraw cancels that drawing pass. Once ready, the listener removes itself and
 * clears the gate's pendingListener.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final DrawGate owner;
    public final FlutterContainerView view;

    public PreDrawListener(DrawGate owner, FlutterContainerView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final boolean onPreDraw() {
        final DrawGate owner = this.owner;
        if (owner.drawReady && owner.pendingListener != null) {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
            owner.pendingListener = null;
        }
        return owner.drawReady;
    }
}
