package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Another client's launch is under way: its launch id and the generation this caller joined. */
public final class SuccessResult implements ResultPayload {
    public final String launchId;
    public final int generation;

    public SuccessResult(String launchId, int generation) {
        this.launchId = launchId;
        this.generation = generation;
    }

    @Override
    public JSONObject toJson() {
        try {
            return new JSONObject()
                    .put(Messages.decode(StringTable.get(""), StringTable.get("")), launchId)
                    .put(Messages.decode(StringTable.get(""), StringTable.get("")), generation);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
