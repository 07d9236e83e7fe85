package unnamed;

import android.net.nsd.NsdManager;

public final class Callbacks {
    private Callbacks() {
    }

    /**
     * The value as a service-info callback, or null when it is none.
     */
    public static NsdManager.ServiceInfoCallback asServiceInfoCallback(Object value) {
        return value instanceof NsdManager.ServiceInfoCallback ? (NsdManager.ServiceInfoCallback) value : null;
    }
}
