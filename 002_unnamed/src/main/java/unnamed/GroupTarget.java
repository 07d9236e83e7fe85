package unnamed;

import java.util.List;
import java.util.Objects;

/**
 * One device of a group as GroupHostApi.startGroup sends it.
 */
public final class GroupTarget {
    public final String deviceId;
    public final String host;
    public final long port;
    public final String token;

    public GroupTarget(String deviceId, String host, long port, String token) {
        this.deviceId = deviceId;
        this.host = host;
        this.port = port;
        this.token = token;
    }

    public static GroupTarget fromList(List values) {
        return new GroupTarget((String) values.get(0), (String) values.get(1), ((Number) values.get(2)).longValue(),
                (String) values.get(3));
    }

    public final List toList() {
        return java.util.Arrays.asList(deviceId, host, port, token);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GroupTarget)) {
            return false;
        }
        GroupTarget that = (GroupTarget) other;
        return deviceId.equals(that.deviceId) && host.equals(that.host) && port == that.port && token.equals(that.token);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(deviceId, host, port, token);
    }

    @Override
    public final String toString() {
        return "GroupTarget(deviceId=" + deviceId + ", host=" + host + ", port=" + port + ")";
    }
}
