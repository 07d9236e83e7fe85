/*
 * Runnable that acts on a CastStreamSession according to kind. Kind 0 is a frame timeout check,
 * and any other kind fails every pending callback with APPLE_STOP_FAILED.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Result;

public final class OwnerTask implements Runnable {
    public final int kind;
    public final CastStreamSession owner;

    public OwnerTask(CastStreamSession castStreamSession, int i) {
        this.kind = i;
        this.owner = castStreamSession;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        CastStreamSession castStreamSession = this.owner;
        switch (i) {
            case 0:
                // The timeout is reported only while the session uses no surface id and is not
                // released; otherwise the task does nothing.
                if (!castStreamSession.usingSurfaceId && !castStreamSession.released) {
                    castStreamSession.reportFailure("APPLE_FRAME_TIMEOUT");
                    return;
                }
                return;
            default:
                ArrayList arrayList = castStreamSession.pendingCallbackList;
                // The callbacks are copied and the list is cleared before any of them runs. The
                // loop therefore goes over a snapshot, and callbacks added during it stay in the
                // list.
                Iterable pending = CollectionUtils2.toList(arrayList);
                arrayList.clear();
                Iterator it = pending.iterator();
                while (it.hasNext()) {
                    ((Handle) it.next()).invoke(Results.box_impl(Results.constructor_impl(new Result.Failure(new IllegalStateException("APPLE_STOP_FAILED")))));
                }
                return;
        }
    }
}
