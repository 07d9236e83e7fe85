package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class ContentChangeObserver extends ContentObserver {
    public final int observerType;
    public final Object target;

    public ContentChangeObserver(CursorHolder cursorState) {
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one.
        super(new Handler());
        this.observerType = 0;
        this.target = cursorState;
    }

    public ContentChangeObserver(FlutterContainerView flutterContainerView, Handler handler) {
        super(handler);
        this.observerType = 1;
        this.target = flutterContainerView;
    }

    public final boolean deliverSelfNotifications() {
        // Returning true means changes made through this observer's own notifications also trigger
        // onChange.
        return true;
    }

    public final void onChange(boolean z) {
        Object obj = this.target;
        switch (this.observerType) {
            case 0: {
                CursorHolder cursorState = (CursorHolder) obj;
                if (cursorState.enabled) {
                    Cursor cursor = cursorState.cursor;
                    // Requery is skipped when the cursor is missing or already closed. The
                    // requeried flag then keeps its previous value.
                    if (cursor == null || cursor.isClosed()) {
                        return;
                    }
                    cursorState.requeried = cursorState.cursor.requery();
                }
                return;
            }
            default: {
                super.onChange(z);
                FlutterContainerView containerView = (FlutterContainerView) obj;
                // Refresh happens only once a surface exists. Changes before that are ignored.
                if (containerView.engine != null) {
                    containerView.refresh();
                }
                return;
            }
        }
    }
}
