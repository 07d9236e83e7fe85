package unnamed;

import org.json.JSONObject;

/**
 * An owner lease taken over from a runtime that was already running: the runtime's instance record
 * (its identity), the lease reply and the control stream the lease lives on.
 */
public final class LeaseHandle {
    public final JSONObject identity;
    public final JSONObject lease;
    public final Object stream;

    public LeaseHandle(JSONObject identity, JSONObject lease, Object stream) {
        this.identity = identity;
        this.lease = lease;
        this.stream = stream;
    }
}
