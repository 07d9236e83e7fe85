package unnamed;

import com.typesafe.config.ConfigSyntax;

// the syntax a Properties source is read in
public abstract class PropertiesSyntax {
    public static final ValueType current = new ValueType(ConfigSyntax.PROPERTIES);
}
