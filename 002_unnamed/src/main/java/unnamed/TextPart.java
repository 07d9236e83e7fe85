/*
 * Exposes the shared DeviceHostChannels instance as a constant to every implementer.
 */
package unnamed;

public interface TextPart {
    DeviceHostChannels INSTANCE = DeviceHostChannels.INSTANCE;
}
