package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A runtime ensure found, installed or updated: its identity, its bearer token and the step's timings. */
public final class LaunchResult implements ResultPayload {
    public final StepKind kind;
    public final RuntimeIdentity runtime;
    public final String token;
    public final EnsureTimingMetrics timings;

    public LaunchResult(StepKind kind, RuntimeIdentity runtime, String token, EnsureTimingMetrics timings) {
        this.kind = kind;
        this.runtime = runtime;
        this.token = token;
        this.timings = timings;
    }

    @Override
    public JSONObject toJson() {
        try {
            return new JSONObject()
                    .put(Messages.decode(StringTable.get(""), StringTable.get("")), kind.name())
                    .put(Messages.decode(StringTable.get(""), StringTable.get("")), runtime.toJson())
                    .put(Messages.decode(StringTable.get(""), StringTable.get("")), token)
                    .put(Messages.decode(StringTable.get(""), StringTable.get("")), timings.toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
