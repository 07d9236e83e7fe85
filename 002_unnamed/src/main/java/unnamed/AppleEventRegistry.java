package unnamed;

import java.util.LinkedHashMap;

/** The AirPlay receivers' last events by receiver id, as the mirror relay records them. */
public final class AppleEventRegistry {
    public final LinkedHashMap sessions = new LinkedHashMap();

    public final AppleEvent find(String receiverId, String deviceId) {
        return (AppleEvent) sessions.get(receiverId);
    }
}
