package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

/**
 * Opens the connections of the diagnostics uploads. The telemetry server's address is not in the
 * app: it comes from the system property cast.telemetry.url (for example http://127.0.0.1:8765),
 * which replaces the scheme, host and port of the address the uploader asks for and keeps its path.
 * Without the setting every upload fails, as it would offline.
 */
public final class TelemetryEndpoint implements ConnectionFactory {
    public static final String PROPERTY = "cast.telemetry.url";

    @Override
    public final Object openConnection2(Object obj) {
        String base = System.getProperty(PROPERTY);
        try {
            if (base == null || base.isEmpty()) {
                throw new IOException("TELEMETRY_ENDPOINT_UNSET");
            }
            URL requested = new URL((String) obj);
            String path = requested.getFile();
            while (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            return new URL(base + path).openConnection();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
