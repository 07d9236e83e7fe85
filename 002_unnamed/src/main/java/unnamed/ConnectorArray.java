package unnamed;

import java.net.URL;
import java.util.Locale;

import kotlin.Unit;

/**
 * Small lambdas by kind: 6 to 9 drop the outcome of an event sent to the Dart side; 19 steps to a
 * throwable's cause; 20 names a throwable's class; 24 opens a connection to a URL; 25 keys a line
 * by itself; 26 writes a byte as two hex digits.
 */
public final class ConnectorArray implements ConnectionFactory, Handle {
    public final int kind;

    public ConnectorArray(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        try {
            switch (kind) {
                case 19:
                    return ((Throwable) value).getCause();
                case 20:
                    return value.getClass().getSimpleName();
                case 24:
                    return new URL((String) value).openConnection();
                case 25:
                    return value;
                case 26:
                    return String.format(Locale.ROOT, "%02x", (Byte) value);
                default:
                    return Unit.INSTANCE;
            }
        } catch (java.io.IOException e) {
            throw ConnectorArray.<RuntimeException>sneakyThrow(e);
        }
    }

    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public Object openConnection2(Object value) {
        return invoke(value);
    }
}
