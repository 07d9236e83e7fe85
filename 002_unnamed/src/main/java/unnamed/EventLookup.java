package unnamed;

/** A reference to AppleEventRegistry.find bound to the plugin's registry (kind 0 Apple control, 1 Apple Wi-Fi). */
public final class EventLookup extends FunctionReferenceBase implements PairRecordStore {
    public final int kind;

    public EventLookup(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags,
            int kind) {
        super(arity, receiver, owner, name, signature, flags, extraFlags);
        this.kind = kind;
    }

    @Override
    public Object find(String receiverId, String deviceId) {
        return ((AppleEventRegistry) receiver).find(receiverId, deviceId);
    }

    public Object lookup(String receiverId, String deviceId) {
        return find(receiverId, deviceId);
    }
}
