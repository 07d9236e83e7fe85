package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Handler of the PigeonInternalInstanceManager channels: kind 0 removeStrongReference([identifier]),
 * kind 1 clear(). The reply is [null] or an error triple.
 */
public final class CacheResponder implements ResultCallback2 {
    public final FallbackBase instanceManager;
    public final int kind;

    public CacheResponder(FallbackBase instanceManager, int kind) {
        this.instanceManager = instanceManager;
        this.kind = kind;
    }

    @Override
    public void onResult(Object message, CacheState2 reply) {
        try {
            if (kind == 0) {
                instanceManager.remove(((Number) ((List<?>) message).get(0)).longValue());
            } else {
                instanceManager.clear();
            }
        } catch (Throwable error) {
            reply.reply(Arrays.asList(error.getClass().getSimpleName(), error.toString(), null));
            return;
        }
        reply.reply(Collections.singletonList(null));
    }
}
