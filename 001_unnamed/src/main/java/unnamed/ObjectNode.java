package unnamed;

import com.typesafe.config.ConfigObject;
import com.typesafe.config.ConfigValue;

import java.util.Map;

/** A config object value. */
public final class ObjectNode extends ResolverNode {
    public ObjectNode(ConfigValue value) {
        super(value);
    }

    public Map unwrapped() {
        return ((ConfigObject) value).unwrapped();
    }
}
