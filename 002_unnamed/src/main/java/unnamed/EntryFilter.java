package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Kind 2: keeps the ready members of a group (entries with a geometry version) that no open preview
 * holds with its input paused.
 */
public final class EntryFilter implements Function1<Object, Object> {
    public final int kind;
    public final Object owner;

    public EntryFilter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object item) {
        Map.Entry entry = (Map.Entry) item;
        if (entry.getValue() == null) {
            return false;
        }
        AppleControlSession group = (AppleControlSession) owner;
        for (Object channel : ((LinkedHashMap) group.pendingPermission).values()) {
            InputChannel input = (InputChannel) channel;
            if (input.inputPaused && input.deviceId.equals(entry.getKey())) {
                return false;
            }
        }
        return true;
    }
}
