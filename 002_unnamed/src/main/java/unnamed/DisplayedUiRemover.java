/*
 * Cleans up a replaced view once Flutter stops showing its UI. The listener removes itself from
 * the renderer, so it fires once, and runs the invalidator. Then, unless the container's current
 * view is a ChannelStore, it detaches the previous ChannelStore, closes its reader, removes it
 * from the container and clears previousView.
 */
package unnamed;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class DisplayedUiRemover implements FlutterUiDisplayListener {
    public final FlutterContainerView container;
    public final SwitchRunnable invalidator;
    public final FlutterRenderer renderer;

    public DisplayedUiRemover(FlutterContainerView container, FlutterRenderer renderer, SwitchRunnable invalidator) {
        this.container = container;
        this.renderer = renderer;
        this.invalidator = invalidator;
    }

    @Override
    public final void onFlutterUiDisplayed() {
    }

    @Override
    public final void onFlutterUiNoLongerDisplayed() {
        this.renderer.flutterJni.removeIsDisplayingFlutterUiListener(this);
        this.invalidator.run();
        FlutterContainerView container = this.container;
        if (!(container.currentView instanceof ChannelStore)) {
            ChannelStore previous = container.previousView;
            if (previous != null) {
                previous.detach();
                // previousView is read again after detach, and removal is skipped if it is null by
                // then.
                ChannelStore current = container.previousView;
                if (current != null) {
                    current.reader.close();
                    container.removeView(container.previousView);
                    container.previousView = null;
                }
            }
        }
    }
}
