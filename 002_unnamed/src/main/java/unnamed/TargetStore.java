package unnamed;

/**
 * The preferred peer per device, kept in the Apple control preferences: keys start with keyPrefix
 * (sha256 hex of the HID descriptor plus "_"), so another descriptor starts from a clean set.
 * storage reads a stored string; writer stores one (null removes). TaskRouter kind 0 is its
 * preferred(model) lookup.
 */
public final class TargetStore {
    public final PigeonCallbackHandler storage;
    public final SessionCallback writer;
    public final String keyPrefix;

    public TargetStore(byte[] descriptor, PigeonCallbackHandler storage, SessionCallback writer) {
        this.storage = storage;
        this.writer = writer;
        this.keyPrefix = ServiceController.sha256Hex(descriptor) + "_";
    }
}
