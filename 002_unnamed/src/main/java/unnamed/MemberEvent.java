package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * GroupFlutterApi.onGroupMember: one member's cast event, and whether the member takes group input.
 */
public final class MemberEvent {
    public final String groupId;
    public final String deviceId;
    public final CastEvent event;
    public final boolean inputReady;

    public MemberEvent(String groupId, String deviceId, CastEvent event, boolean inputReady) {
        this.groupId = groupId;
        this.deviceId = deviceId;
        this.event = event;
        this.inputReady = inputReady;
    }

    public final List toList() {
        return Arrays.asList(groupId, deviceId, event, inputReady);
    }
}
