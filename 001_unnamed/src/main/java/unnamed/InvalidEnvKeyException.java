package unnamed;

import com.typesafe.config.ConfigException;

// Typesafe Config's ConfigException under the name the daemon uses
public final class InvalidEnvKeyException extends ConfigException {
    public InvalidEnvKeyException(String message) {
        super(message);
    }

    public InvalidEnvKeyException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidEnvKeyException(ValueOrigin origin, String path, String expected, String actual) {
        this(origin.description() + ": " + path + " has type " + actual + " rather than " + expected);
    }
}
