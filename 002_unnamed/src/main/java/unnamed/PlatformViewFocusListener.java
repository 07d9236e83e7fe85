/*
 * Reports focus changes of a platform view, identified by its holder's viewId, through the
 * controller. Kind 0 handles both directions: gaining focus invokes viewFocused on the
 * controller's channel, and losing it passes the id to controller.s through b. Any other kind
 * reports only focus gain and ignores loss.
 */
package unnamed;

import android.view.View;

public final class PlatformViewFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final io.flutter.plugin.platform.PlatformViewsController controller;
    public final PlatformViewHolder viewHolder;

    public PlatformViewFocusListener(io.flutter.plugin.platform.PlatformViewsController controller, PlatformViewHolder viewHolder, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = this.kind;
        PlatformViewHolder holder = this.viewHolder;
        io.flutter.plugin.platform.PlatformViewsController controller = this.controller;
        switch (i) {
            case 0:
                int viewId = holder.viewId;
                if (hasFocus) {
                    // The channel may be null, in which case the focus gain is dropped without
                    // error.
                    ByteBufferPool channel = (ByteBufferPool) controller.t.channel;
                    if (channel != null) {
                        channel.invokeMethod("viewFocused", viewId, null);
                        return;
                    }
                    return;
                }
                // On loss nothing is sent when s is null.
                io.flutter.plugin.editing.b s = controller.s;
                if (s != null) {
                    s.b(viewId);
                    return;
                }
                return;
            default:
                if (hasFocus) {
                    HttpStatusCodeContent registry = controller.t;
                    int focusedViewId = holder.viewId;
                    ByteBufferPool channel = (ByteBufferPool) registry.channel;
                    if (channel != null) {
                        channel.invokeMethod("viewFocused", focusedViewId, null);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
