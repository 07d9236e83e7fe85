// Stand-in for io.flutter.embedding.engine.systemchannels.TextInputChannel.Configuration (Flutter engine,
// not rebuilt): the text input client's settings from "TextInput.setClient".
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientConfig {
    public final InputType inputType;
    public final Autofill autofill;

    public ClientConfig(InputType inputType, Autofill autofill) {
        this.inputType = inputType;
        this.autofill = autofill;
    }

    public static ClientConfig fromJson(JSONObject json) throws JSONException, NoSuchFieldException {
        JSONObject type = json.getJSONObject("inputType");
        JSONObject autofill = json.optJSONObject("autofill");
        return new ClientConfig(new InputType(InputType.index(type.getString("name"))),
                autofill == null ? null : new Autofill(autofill.getString("uniqueIdentifier")));
    }

    public static final class InputType {
        // The engine's TextInputType order; index 11 is "TextInputType.none".
        static final String[] NAMES = {"TextInputType.text", "TextInputType.datetime", "TextInputType.name",
            "TextInputType.address", "TextInputType.number", "TextInputType.phone", "TextInputType.multiline",
            "TextInputType.emailAddress", "TextInputType.url", "TextInputType.visiblePassword",
            "TextInputType.webSearch", "TextInputType.none", "TextInputType.twitter"};
        public final int type;

        public InputType(int type) {
            this.type = type;
        }

        static int index(String name) throws NoSuchFieldException {
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equals(name)) {
                    return i;
                }
            }
            throw new NoSuchFieldException("No such TextInputType: " + name);
        }
    }

    public static final class Autofill {
        public final String uniqueId;

        public Autofill(String uniqueId) {
            this.uniqueId = uniqueId;
        }
    }
}
