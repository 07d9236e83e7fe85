/*
 * Pairs an activity with its layout listener and a mutable pending init event; the constructor
 * sets only the activity and the listener.
 */
package unnamed;

import android.app.Activity;

public final class ActivityHolder {

    public final Activity activity;
    public final LayoutListener callbacks;
    public InitEvent pending;

    public ActivityHolder(Activity activity, WindowContext windowContext, LayoutListener layoutListener) {
        this.activity = activity;
        this.callbacks = layoutListener;
    }
}
