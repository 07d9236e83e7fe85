package unnamed;

/** The device tools host API of a probe service (FileConstants), made on first use by deviceTools(). */
public final class DeviceToolsClient implements DeviceToolsApi {
    public final FileConstants owner;

    public DeviceToolsClient(FileConstants owner) {
        this.owner = owner;
    }
}
