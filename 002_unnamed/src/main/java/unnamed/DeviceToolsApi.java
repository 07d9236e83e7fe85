package unnamed;

/** The DeviceToolsApi Pigeon host API, implemented by ToolHost. */
public interface DeviceToolsApi {
    DeviceToolsApiCompanion Companion = DeviceToolsApiCompanion.INSTANCE;
}
