package unnamed;

import android.content.Context;
import android.content.Intent;

import com.galtator.cast.mobile.nativecast.CastConnectionService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One owner's hold on the connection service (ControlPackets.startCastService). Closing it once
 * drops the owner quietly and stops the service when no owner is left.
 */
public final class EmptyState implements AutoCloseable {
    public final AtomicBoolean closed;
    public final Context context;
    public final long ownerId;

    public EmptyState(AtomicBoolean closed, Context context, long ownerId) {
        this.closed = closed;
        this.context = context;
        this.ownerId = ownerId;
    }

    @Override
    public final void close() {
        if (!closed.compareAndSet(false, true)) {
            return;
        }
        Server2 registry = CastConnectionService.sessionRegistry;
        boolean empty;
        synchronized (registry) {
            registry.sessions.remove(ownerId);
            empty = registry.sessions.isEmpty();
        }
        if (empty) {
            context.stopService(new Intent(context, CastConnectionService.class));
        }
    }
}
