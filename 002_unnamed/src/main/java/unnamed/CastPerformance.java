/*
 * Holds one performance sample of a cast session as an immutable value. The fields are its
 * sequence number, geometry version, frames per second, window length in milliseconds, and two
 * optional Double measurements that may be null. equals compares all seven fields through
 * BufferReader.equalValues. hashCode folds the same seven fields into one number in the order they
 * are declared.
 */
package unnamed;

public final class CastPerformance {
    public final String sessionId;
    public final long sequence;
    public final long geometryVersion;
    public final double fps;
    public final long windowMs;
    public final Double frameLatencyMs;
    public final Double clockUncertaintyMs;

    public CastPerformance(String sessionId, long sequence, long geometryVersion, double fps, long windowMs, Double frameLatencyMs, Double clockUncertaintyMs) {
        // Throws NullPointerException for a null sessionId; the two Double fields may be null.
        sessionId.getClass();
        this.sessionId = sessionId;
        this.sequence = sequence;
        this.geometryVersion = geometryVersion;
        this.fps = fps;
        this.windowMs = windowMs;
        this.frameLatencyMs = frameLatencyMs;
        this.clockUncertaintyMs = clockUncertaintyMs;
    }

    @Override
    public final boolean equals(Object o) {
        // Requires the exact runtime class, so an object of any other class is unequal even if its
        // fields match.
        if (o != null && o.getClass().equals(CastPerformance.class)) {
            // The same reference skips the field-by-field comparison and is equal.
            if (this != o) {
                CastPerformance other = (CastPerformance) o;
                // The primitive fields are boxed so that every field goes through the same
                // equalValues helper.
                if (!BufferReader.equalValues(this.sessionId, other.sessionId) || !BufferReader.equalValues(Long.valueOf(this.sequence), Long.valueOf(other.sequence)) || !BufferReader.equalValues(Long.valueOf(this.geometryVersion), Long.valueOf(other.geometryVersion)) || !BufferReader.equalValues(Double.valueOf(this.fps), Double.valueOf(other.fps)) || !BufferReader.equalValues(Long.valueOf(this.windowMs), Long.valueOf(other.windowMs)) || !BufferReader.equalValues(this.frameLatencyMs, other.frameLatencyMs) || !BufferReader.equalValues(this.clockUncertaintyMs, other.clockUncertaintyMs)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The chain starts from the class hash times 31. Where the arithmetic is written out, each
        // step has the form (fieldHash + previous) * 31. The last field is added without a final
        // multiply.
        int result = CastPerformance.class.hashCode() * 31;
        int hashA = HashCodes.mixString(this.sessionId, result, 31);
        int hashB = HashCodes.mixLong(this.sequence, hashA, 31);
        int hashC = HashCodes.mixLong(this.geometryVersion, hashB, 31);
        int hashD = (BufferReader.hashValue(Double.valueOf(this.fps)) + hashC) * 31;
        int hashE = HashCodes.mixLong(this.windowMs, hashD, 31);
        int hashF = (BufferReader.hashValue(this.frameLatencyMs) + hashE) * 31;
        return BufferReader.hashValue(this.clockUncertaintyMs) + hashF;
    }

    @Override
    public final String toString() {
        return "CastPerformance(sessionId=" + this.sessionId + ", sequence=" + this.sequence + ", geometryVersion=" + this.geometryVersion + ", fps=" + this.fps + ", windowMs=" + this.windowMs + ", frameLatencyMs=" + this.frameLatencyMs + ", clockUncertaintyMs=" + this.clockUncertaintyMs + ")";
    }
}
