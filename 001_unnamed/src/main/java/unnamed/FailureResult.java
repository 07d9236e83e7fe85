package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A failed ensure: its code and whether the client may retry. */
public final class FailureResult implements ResultPayload {
    public final String code;
    public final boolean retryable;

    public FailureResult(String code, boolean retryable) {
        this.code = code;
        this.retryable = retryable;
    }

    @Override
    public JSONObject toJson() {
        try {
            return new JSONObject()
                    .put(Messages.decode(StringTable.get(""), StringTable.get("")), code)
                    .put(Messages.decode(StringTable.get(""), StringTable.get("")), retryable);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "FailureResult(code=" + code + ", retryable=" + retryable + ')';
    }
}
