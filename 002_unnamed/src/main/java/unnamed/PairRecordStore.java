package unnamed;

/** Looks up the AirPlay receiver's last event (receiver id, device) for the Apple controls. */
public interface PairRecordStore {
    Object find(String receiverId, String deviceId);
}
