package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Milliseconds spent in the ledger, on the candidate, starting the runtime, and in all. */
public final class EnsureTimingMetrics {
    public final long lookupMs;
    public final long candidateSize;
    public final long fetchMs;
    public final long startMs;
    public final long totalMs;

    public EnsureTimingMetrics(long lookupMs, long candidateSize, long fetchMs, long startMs, long totalMs) {
        this.lookupMs = lookupMs;
        this.candidateSize = candidateSize;
        this.fetchMs = fetchMs;
        this.startMs = startMs;
        this.totalMs = totalMs;
    }

    public final JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(Messages.decode(StringTable.get(""), StringTable.get("")), lookupMs)
                .put(Messages.decode(StringTable.get(""), StringTable.get("")), candidateSize)
                .put(Messages.decode(StringTable.get(""), StringTable.get("")), fetchMs)
                .put(Messages.decode(StringTable.get(""), StringTable.get("")), startMs)
                .put(Messages.decode(StringTable.get(""), StringTable.get("")), totalMs);
    }
}
