package unnamed;

/**
 * DeviceFlutterApi.onDeviceStage: the stage a device request has reached.
 */
public final class DeviceStageEvent {
    public final String requestId;
    public final String stage;

    public DeviceStageEvent(String requestId, String stage) {
        this.requestId = requestId;
        this.stage = stage;
    }
}
