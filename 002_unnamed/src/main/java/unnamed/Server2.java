package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * Owners of the shared connection service (CastConnectionService.sessionRegistry): each owner id
 * maps to the callback told when the service lets it go. Callers lock the registry itself.
 */
public final class Server2 {
    public final LinkedHashMap<Long, Function0<?>> sessions = new LinkedHashMap<>();
    public long lastOwnerId;

    public final void release(long ownerId) {
        release(java.util.Collections.singleton(ownerId));
    }

    /** Drops the owners, then calls their callbacks outside the lock. */
    public final void release(Set owners) {
        ArrayList<Function0<?>> released = new ArrayList<>();
        synchronized (this) {
            for (Object owner : owners) {
                Function0<?> callback = sessions.remove(owner);
                if (callback != null) {
                    released.add(callback);
                }
            }
        }
        for (Function0<?> callback : released) {
            callback.invoke();
        }
    }
}
