package unnamed;

import com.typesafe.config.ConfigSyntax;

// Typesafe Config's ConfigSyntax of a source under the name the daemon uses
public final class ValueType {
    public final ConfigSyntax syntax;

    public ValueType(ConfigSyntax syntax) {
        this.syntax = syntax;
    }
}
