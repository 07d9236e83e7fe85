/*
 * Converts an input according to kind. Kinds 0, 2, 3 and 28 format a Byte as two lowercase hex
 * digits, kind 1 renders a map entry as key=value, and any other kind returns Unit.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;

import kotlin.Unit;

public final class ClassLoaderAction implements ConnectionFactory {
    public final int kind;

    public ClassLoaderAction(int n) {
        this.kind = n;
    }

    @Override
    public final Object openConnection2(Object input) {
        switch (this.kind) {
            case 0: {
                byte value = ((Byte) input).byteValue();
                Object[] args = new Object[]{value};
                // %02x formats a negative Byte as its unsigned value, so -1 gives "ff" and 10
                // gives "0a".
                return String.format("%02x", Arrays.copyOf(args, args.length));
            }
            case 1: {
                Map.Entry entry = (Map.Entry) input;
                // Throws NullPointerException for a null entry.
                entry.getClass();
                Object key = entry.getKey();
                Object value = entry.getValue();
                return key + "=" + value;
            }
            case 2: {
                byte value = ((Byte) input).byteValue();
                Object[] args = new Object[]{value};
                return String.format("%02x", Arrays.copyOf(args, args.length));
            }
            case 3: {
                byte value = ((Byte) input).byteValue();
                Object[] args = new Object[]{value};
                return String.format("%02x", Arrays.copyOf(args, args.length));
            }
            case 28: {
                byte value = ((Byte) input).byteValue();
                Object[] args = new Object[]{value};
                return String.format("%02x", Arrays.copyOf(args, args.length));
            }
        }
        return Unit.INSTANCE;
    }
}
