/*
 * Parses a filtered copy of the JVM system properties once, at class load, into a ParsedConfig
 * described as system properties, and publishes it in a volatile field.
 */
package unnamed;

import java.util.Map;
import java.util.Properties;

public abstract class SystemPropertiesConfig {
    public static volatile ParsedConfig systemProperties;

    static {
        Properties properties;
        LogTag tag = DefaultOrigin.tag;
        properties = System.getProperties();
        SourceOrigin subcontext;
        Properties result = new Properties();
        // Properties is a Hashtable whose methods lock on itself, so holding that lock while
        // iterating keeps other threads from changing it during the loop.
        synchronized (properties) {
            for (Map.Entry entry : properties.entrySet()) {
                // Drops keys that begin with java.version., such as java.version.date, while
                // java.version itself is kept because it lacks the trailing dot.
                if (!entry.getKey().toString().startsWith("java.version.")) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        subcontext = new SourceOrigin(0, null, true, null, null).withDescription("system properties");
        ValueType key = PropertiesSyntax.current;
        systemProperties = new PropertiesReader(result, subcontext).read();
    }
}
