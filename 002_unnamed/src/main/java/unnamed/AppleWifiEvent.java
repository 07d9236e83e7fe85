package unnamed;

public final class AppleWifiEvent {
    public final String controlId;
    public final long sequence;
    public final StoreKind phase;
    public final boolean keyboardReady;
    public final String peerName;
    public final String errorCode;

    public AppleWifiEvent(String controlId, long sequence, StoreKind phase, boolean keyboardReady, String peerName, String errorCode) {
        // A null phase is rejected at construction. Every other field may be null.
        phase.getClass();
        this.controlId = controlId;
        this.sequence = sequence;
        this.phase = phase;
        this.keyboardReady = keyboardReady;
        this.peerName = peerName;
        this.errorCode = errorCode;
    }

    public final boolean equals(Object obj) {
        // The exact class is compared, so an instance of a subclass never equals an
        // AppleWifiEvent.
        if (obj == null || !obj.getClass().equals(AppleWifiEvent.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        AppleWifiEvent appleWifiEvent = (AppleWifiEvent) obj;
        return Equality.deepEquals(this.controlId, appleWifiEvent.controlId) && Equality.deepEquals(this.sequence, appleWifiEvent.sequence) && Equality.deepEquals(this.phase, appleWifiEvent.phase) && Equality.deepEquals(this.keyboardReady, appleWifiEvent.keyboardReady) && Equality.deepEquals(this.peerName, appleWifiEvent.peerName) && Equality.deepEquals(this.errorCode, appleWifiEvent.errorCode);
    }

    public final int hashCode() {
        // The hash starts from the class hash and folds in each field times 31 in declaration
        // order, so it stays consistent with equals.
        return Equality.deepHashCode(this.errorCode) + ((Equality.deepHashCode(this.peerName) + ((Equality.deepHashCode(this.keyboardReady) + ((Equality.deepHashCode(this.phase) + ((Equality.deepHashCode(this.sequence) + ((Equality.deepHashCode(this.controlId) + (AppleWifiEvent.class.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "AppleWifiEvent(controlId=" + this.controlId + ", sequence=" + this.sequence + ", phase=" + this.phase + ", keyboardReady=" + this.keyboardReady + ", peerName=" + this.peerName + ", errorCode=" + this.errorCode + ")";
    }
}
