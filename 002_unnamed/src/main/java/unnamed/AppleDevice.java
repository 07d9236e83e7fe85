package unnamed;

/** Looks up the current stream record (an AppleEvent) for a device serial and model. */
public interface AppleDevice {
    Object find(String serial, String model);
}
