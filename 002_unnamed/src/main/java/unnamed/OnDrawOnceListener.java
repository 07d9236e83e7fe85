/*
 * Runs a pending ViewRunnable on the first draw of the view, then posts a follow-up ViewRunnable
 * to the view's queue.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

final public class OnDrawOnceListener implements ViewTreeObserver.OnDrawListener {
    public final View view;
    public ViewRunnable pending;

    public OnDrawOnceListener(
            View view,
            ViewRunnable pending)
    {
        this.view = view;
        this.pending = pending;
    }

    @Override
    public final void onDraw() {
        ViewRunnable viewRunnable = this.pending;
        // Once cleared after the first draw, later draw passes return here and do nothing.
        if (viewRunnable == null) {
            return;
        }
        viewRunnable.run();

        this.pending = null;
        // The follow-up is built with this listener and runs later on the view's thread, not
        // within the draw pass.
        Runnable framePresentedRunner = new ViewRunnable(
                1,
                this
        );
        this.view.post(framePresentedRunner);
    }
}
