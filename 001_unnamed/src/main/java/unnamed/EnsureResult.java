package unnamed;

import org.json.JSONObject;

/** The one line an ensure step prints. */
public interface EnsureResult {
    JSONObject toJson();
}
