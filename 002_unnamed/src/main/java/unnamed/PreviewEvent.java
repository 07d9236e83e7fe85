package unnamed;

/**
 * Immutable snapshot of one preview update. equals, hashCode and toString each cover all 17
 * fields, so a new field must be added to all three.
 */
public final class PreviewEvent {
    public final String previewId;
    public final long sequence;
    public final PreviewState phase;
    public final Long textureId;
    public final Long width;
    public final Long height;
    public final Long capturedAtMs;
    public final String deviceIdentity;
    public final String errorCode;
    public final String deviceName;
    public final String model;
    public final String manufacturer;
    public final Long screenWidth;
    public final Long screenHeight;
    public final String androidVersion;
    public final Boolean inputSupported;
    public final String inputErrorCode;

    /**
     * Each set bit in $mask replaces one argument with null: 8 textureId, 16 width, 32 height, 64
     * capturedAtMs, 128 deviceIdentity, 512 deviceName, 1024 model, 32768 inputSupported, 65536
     * inputErrorCode. For example, mask 24 (8 + 16) drops textureId and width. errorCode always
     * passes through. manufacturer, screen sizes and androidVersion are always null here.
     */
    public PreviewEvent(String previewId, long sequence, PreviewState phase, Long textureId, Long width, Long height, Long capturedAtMs, String deviceIdentity, String errorCode, String deviceName, String model, Boolean inputSupported, String inputErrorCode, int $mask) {
        this(previewId, sequence, phase, ($mask & 8) != 0 ? null : textureId, ($mask & 16) != 0 ? null : width, ($mask & 32) != 0 ? null : height, ($mask & 64) != 0 ? null : capturedAtMs, ($mask & 128) != 0 ? null : deviceIdentity, errorCode, ($mask & 512) != 0 ? null : deviceName, ($mask & 1024) != 0 ? null : model, null, null, null, null, ($mask & 32768) != 0 ? null : inputSupported, ($mask & 65536) != 0 ? null : inputErrorCode);
    }

    public PreviewEvent(String previewId, long sequence, PreviewState phase, Long textureId, Long width, Long height, Long capturedAtMs, String deviceIdentity, String errorCode, String deviceName, String model, String manufacturer, Long screenWidth, Long screenHeight, String androidVersion, Boolean inputSupported, String inputErrorCode) {
        this.previewId = previewId;
        this.sequence = sequence;
        this.phase = phase;
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.capturedAtMs = capturedAtMs;
        this.deviceIdentity = deviceIdentity;
        this.errorCode = errorCode;
        this.deviceName = deviceName;
        this.model = model;
        this.manufacturer = manufacturer;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.androidVersion = androidVersion;
        this.inputSupported = inputSupported;
        this.inputErrorCode = inputErrorCode;
    }

    @Override
    public final boolean equals(Object other) {
        // Null and any object whose runtime class is not exactly PreviewEvent are unequal.
        if (other == null || !other.getClass().equals(PreviewEvent.class)) {
            return false;
        }
        // The same reference is equal without comparing fields.
        if (this != other) {
            PreviewEvent o = (PreviewEvent) other;
            // Boxed and string fields may be null. Two nulls compare equal, as long as areEqual
            // treats them that way.
            if (!BufferReader.areEqual(this.previewId, o.previewId) || !BufferReader.areEqual(this.sequence, o.sequence) || !BufferReader.areEqual(this.phase, o.phase) || !BufferReader.areEqual(this.textureId, o.textureId) || !BufferReader.areEqual(this.width, o.width) || !BufferReader.areEqual(this.height, o.height) || !BufferReader.areEqual(this.capturedAtMs, o.capturedAtMs) || !BufferReader.areEqual(this.deviceIdentity, o.deviceIdentity) || !BufferReader.areEqual(this.errorCode, o.errorCode) || !BufferReader.areEqual(this.deviceName, o.deviceName) || !BufferReader.areEqual(this.model, o.model) || !BufferReader.areEqual(this.manufacturer, o.manufacturer) || !BufferReader.areEqual(this.screenWidth, o.screenWidth) || !BufferReader.areEqual(this.screenHeight, o.screenHeight) || !BufferReader.areEqual(this.androidVersion, o.androidVersion) || !BufferReader.areEqual(this.inputSupported, o.inputSupported) || !BufferReader.areEqual(this.inputErrorCode, o.inputErrorCode)) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // The seed comes from the class hash. Each field is folded in as (fieldHash + result) *
        // 31, in declaration order. Reordering these lines changes every hash value.
        int result = PreviewEvent.class.hashCode() * 31;
        result = StringUtils.hashString(this.previewId, result, 31);
        result = StringUtils.hashLong(this.sequence, result, 31);
        result = (BufferReader.hashOf(this.phase) + result) * 31;
        result = (BufferReader.hashOf(this.textureId) + result) * 31;
        result = (BufferReader.hashOf(this.width) + result) * 31;
        result = (BufferReader.hashOf(this.height) + result) * 31;
        result = (BufferReader.hashOf(this.capturedAtMs) + result) * 31;
        result = StringUtils.hashString(this.deviceIdentity, result, 31);
        result = StringUtils.hashString(this.errorCode, result, 31);
        result = StringUtils.hashString(this.deviceName, result, 31);
        result = StringUtils.hashString(this.model, result, 31);
        result = StringUtils.hashString(this.manufacturer, result, 31);
        result = (BufferReader.hashOf(this.screenWidth) + result) * 31;
        result = (BufferReader.hashOf(this.screenHeight) + result) * 31;
        result = StringUtils.hashString(this.androidVersion, result, 31);
        result = (BufferReader.hashOf(this.inputSupported) + result) * 31;
        // The last field is added without the trailing multiply.
        return BufferReader.hashOf(this.inputErrorCode) + result;
    }

    @Override
    public final String toString() {
        return "PreviewEvent(previewId=" + this.previewId + ", sequence=" + this.sequence + ", phase=" + this.phase + ", textureId=" + this.textureId + ", width=" + this.width + ", height=" + this.height + ", capturedAtMs=" + this.capturedAtMs + ", deviceIdentity=" + this.deviceIdentity + ", errorCode=" + this.errorCode + ", deviceName=" + this.deviceName + ", model=" + this.model + ", manufacturer=" + this.manufacturer + ", screenWidth=" + this.screenWidth + ", screenHeight=" + this.screenHeight + ", androidVersion=" + this.androidVersion + ", inputSupported=" + this.inputSupported + ", inputErrorCode=" + this.inputErrorCode + ")";
    }
}
