package unnamed;

import com.typesafe.config.impl.ConfigImpl;

// Typesafe Config's trace switches and trace output under the name the daemon uses
public abstract class LogConfig {
    public static boolean isTraceEnabled() {
        return ConfigImpl.traceSubstitutionsEnabled();
    }

    public static boolean isTracing() {
        return ConfigImpl.traceLoadsEnabled();
    }

    public static void trace(int indentLevel, String message) {
        ConfigImpl.trace(indentLevel, message);
    }

    public static void trace(String message) {
        ConfigImpl.trace(message);
    }
}
