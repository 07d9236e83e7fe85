package unnamed;

/**
 * Immutable event record. Equality, hashing and the text form all cover the same seventeen fields.
 */
public final class AppleEvent {
    public final String receiverId;
    public final long sequence;
    public final PageKind phase;
    public final String receiverName;
    public final String deviceName;
    public final Long textureId;
    public final Long width;
    public final Long height;
    public final String errorCode;
    public final String pin;
    public final String deviceIdentity;
    public final String model;
    public final Long textureWidth;
    public final Long textureHeight;
    public final Long cropLeft;
    public final Long cropTop;
    public final String ownerId;

    /**
     * Each set bit of defaults replaces one optional argument with null: 16 deviceName, 32
     * textureId, 64 width, 128 height, 512 pin, 1024 deviceIdentity, 2048 model, 4096
     * textureWidth, 8192 textureHeight, 16384 cropLeft, 32768 cropTop. receiverId, sequence,
     * phase, receiverName, errorCode and ownerId always pass through. Example: defaults 1040 (16 +
     * 1024) nulls deviceName and deviceIdentity.
     */
    public AppleEvent(String receiverId, long sequence, PageKind phase, String receiverName, String deviceName, Long textureId, Long width, Long height, String errorCode, String pin, String deviceIdentity, String model, Long textureWidth, Long textureHeight, Long cropLeft, Long cropTop, String ownerId, int defaults) {
        this(receiverId, sequence, phase, receiverName, (defaults & 16) != 0 ? null : deviceName, (defaults & 32) != 0 ? null : textureId, (defaults & 64) != 0 ? null : width, (defaults & 128) != 0 ? null : height, errorCode, (defaults & 512) != 0 ? null : pin, (defaults & 1024) != 0 ? null : deviceIdentity, (defaults & 2048) != 0 ? null : model, (defaults & 4096) != 0 ? null : textureWidth, (defaults & 8192) != 0 ? null : textureHeight, (defaults & 16384) != 0 ? null : cropLeft, (defaults & 32768) != 0 ? null : cropTop, ownerId);
    }

    @Override
    public final boolean equals(Object obj) {
        // Requires the exact class; null or any other type gives false.
        if (obj != null && obj.getClass().equals(AppleEvent.class)) {
            if (this != obj) {
                AppleEvent appleEvent = (AppleEvent) obj;
                // Every field takes part; a field added here must also be added to hashCode.
                if (!Equality.deepEquals(this.receiverId, appleEvent.receiverId) || !Equality.deepEquals(this.sequence, appleEvent.sequence) || !Equality.deepEquals(this.phase, appleEvent.phase) || !Equality.deepEquals(this.receiverName, appleEvent.receiverName) || !Equality.deepEquals(this.deviceName, appleEvent.deviceName) || !Equality.deepEquals(this.textureId, appleEvent.textureId) || !Equality.deepEquals(this.width, appleEvent.width) || !Equality.deepEquals(this.height, appleEvent.height) || !Equality.deepEquals(this.errorCode, appleEvent.errorCode) || !Equality.deepEquals(this.pin, appleEvent.pin) || !Equality.deepEquals(this.deviceIdentity, appleEvent.deviceIdentity) || !Equality.deepEquals(this.model, appleEvent.model) || !Equality.deepEquals(this.textureWidth, appleEvent.textureWidth) || !Equality.deepEquals(this.textureHeight, appleEvent.textureHeight) || !Equality.deepEquals(this.cropLeft, appleEvent.cropLeft) || !Equality.deepEquals(this.cropTop, appleEvent.cropTop) || !Equality.deepEquals(this.ownerId, appleEvent.ownerId)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds each field with multiplier 31, seeded from the class hash. Field order changes the
        // result, and it must cover the same fields as equals.
        return Equality.deepHashCode(this.ownerId) + (Equality.deepHashCode(this.cropTop) + (Equality.deepHashCode(this.cropLeft) + (Equality.deepHashCode(this.textureHeight) + (Equality.deepHashCode(this.textureWidth) + (Equality.deepHashCode(this.model) + (Equality.deepHashCode(this.deviceIdentity) + (Equality.deepHashCode(this.pin) + (Equality.deepHashCode(this.errorCode) + (Equality.deepHashCode(this.height) + (Equality.deepHashCode(this.width) + (Equality.deepHashCode(this.textureId) + (Equality.deepHashCode(this.deviceName) + (Equality.deepHashCode(this.receiverName) + (Equality.deepHashCode(this.phase) + (Equality.deepHashCode(this.sequence) + (Equality.deepHashCode(this.receiverId) + AppleEvent.class.hashCode() * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "AppleEvent(receiverId=" + this.receiverId + ", sequence=" + this.sequence + ", phase=" + this.phase + ", receiverName=" + this.receiverName + ", deviceName=" + this.deviceName + ", textureId=" + this.textureId + ", width=" + this.width + ", height=" + this.height + ", errorCode=" + this.errorCode + ", pin=" + this.pin + ", deviceIdentity=" + this.deviceIdentity + ", model=" + this.model + ", textureWidth=" + this.textureWidth + ", textureHeight=" + this.textureHeight + ", cropLeft=" + this.cropLeft + ", cropTop=" + this.cropTop + ", ownerId=" + this.ownerId + ")";
    }

    /**
     * Stores every argument as given, with no null checks or validation.
     */
    public AppleEvent(String receiverId, long sequence, PageKind phase, String receiverName, String deviceName, Long textureId, Long width, Long height, String errorCode, String pin, String deviceIdentity, String model, Long textureWidth, Long textureHeight, Long cropLeft, Long cropTop, String ownerId) {
        this.receiverId = receiverId;
        this.sequence = sequence;
        this.phase = phase;
        this.receiverName = receiverName;
        this.deviceName = deviceName;
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.errorCode = errorCode;
        this.pin = pin;
        this.deviceIdentity = deviceIdentity;
        this.model = model;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        this.ownerId = ownerId;
    }
}
