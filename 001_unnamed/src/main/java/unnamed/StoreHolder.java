/*
 * Chooses a channel provider by kind: 1 gives a ChannelStore, and any other value gives a
 * ContextKey built with 2.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class StoreHolder {
    public final int kind;
    public final ChannelProvider store;

    public StoreHolder(int i) {
        this.kind = i;
        switch (i) {
            case 1:
                store = new ChannelStore();
                new ConcurrentHashMap();
                new ThreadLocal();
                new LocalCache();
                return;
            default:
                store = new ContextKey(2);
                new ConcurrentHashMap();
                return;
        }
    }
}
