/*
 * Applies an alpha value and a crop rectangle to a SurfaceView's surface once that surface exists,
 * then removes itself. Both creation and destruction drop this callback from the owner's callbacks
 * by session id and unregister it from the holder, so it acts at most once. Only creation sets
 * alpha and crop and schedules a frame.
 */
package unnamed;

import android.graphics.Rect;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class SurfaceAlphaCallback implements SurfaceHolder.Callback {
    public final FocusHost owner;
    public final SurfaceView surfaceView;
    public final float alpha;
    public final Rect bounds;
    public final int sessionId;

    public SurfaceAlphaCallback(FocusHost owner, SurfaceView surfaceView, float alpha, Rect bounds, int sessionId) {
        this.owner = owner;
        this.surfaceView = surfaceView;
        this.alpha = alpha;
        this.bounds = bounds;
        this.sessionId = sessionId;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SurfaceControl sc = surfaceView.getSurfaceControl();
        // Alpha and crop are only set on a valid surface control; otherwise the frame is still
        // scheduled and the cleanup still runs.
        if (sc != null && sc.isValid()) {
            SurfaceControl.Transaction t = owner.transaction().setAlpha(sc, alpha);
            AndroidApiCompat.setCropRect(t, sc, bounds);
        } else {
            surfaceView.getId();
        }
        // The owner's frame is scheduled after the transaction has been built.
        owner.frameScheduler.scheduleFrame();
        owner.callbacks.remove(sessionId);
        surfaceView.getHolder().removeCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A surface destroyed before creation only cleans up and leaves the owner's transaction
        // untouched.
        owner.callbacks.remove(sessionId);
        surfaceView.getHolder().removeCallback(this);
    }
}
