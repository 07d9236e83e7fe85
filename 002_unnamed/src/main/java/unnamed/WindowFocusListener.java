package unnamed;

import android.view.ViewTreeObserver;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final ActivityTracker host;

    public WindowFocusListener(ActivityTracker activityTracker) {
        this.host = activityTracker;
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        CastSession castSession;
        ActivityTracker activityTracker = this.host;
        // The clipboard syncs only when focus is gained while the tracker is visible and has a
        // current session.
        if (z && activityTracker.isVisible && (castSession = activityTracker.currentMedia) != null) {
            castSession.syncClipboard();
        }
    }
}
