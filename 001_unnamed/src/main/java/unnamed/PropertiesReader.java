package unnamed;

import com.typesafe.config.ConfigFactory;

import java.util.Properties;

// reads a Properties source into a Typesafe Config tree
public final class PropertiesReader {
    public final Properties properties;
    public final SourceOrigin options;

    public PropertiesReader(Properties properties, SourceOrigin options) {
        this.properties = properties;
        this.options = options;
    }

    public ParsedConfig read() {
        return new ParsedConfig(ConfigFactory.parseProperties(this.properties, this.options.options));
    }
}
