// Stand-in for io.flutter.embedding.engine.systemchannels.TextInputChannel.TextEditState.fromJson (Flutter
// engine, not rebuilt): the editing state from "TextInput.setEditingState", kept as its JSON.
package unnamed;

import org.json.JSONObject;

public final class InputStateParser {
    private InputStateParser() {
    }

    public static JSONObject parse(JSONObject json) {
        return json;
    }
}
