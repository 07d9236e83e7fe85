package unnamed;

import android.view.ViewTreeObserver;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final WirelessCastPlugin host;

    public WindowFocusListener(WirelessCastPlugin activityTracker) {
        this.host = activityTracker;
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        CastSession castSession;
        WirelessCastPlugin activityTracker = this.host;
        // The clipboard syncs only when focus is gained while the tracker is visible and has a
        // current session.
        if (z && activityTracker.foreground && (castSession = activityTracker.session) != null) {
            castSession.syncClipboard();
        }
    }
}
