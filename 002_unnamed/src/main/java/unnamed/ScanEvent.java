/*
 * Holds one immutable progress event of a scan: its id, sequence number, phase, completed and
 * total counts, an optional hit, a warning and an error code. equals, hashCode and toString
 * compare, hash and print every field, so two events with identical values are interchangeable as
 * map keys.
 */
package unnamed;

public final class ScanEvent {
    public final String scanId;
    public final long sequence;
    public final ScanStatus phase;
    public final long completed;
    public final long total;
    public final ScanHit hit;
    public final String warning;
    public final String errorCode;

    public ScanEvent(String scanId, long sequence, ScanStatus phase, long completed, long total, ScanHit scanHit, String warning, String errorCode) {
        // Only phase is required to be non-null; every other reference field may be null.
        phase.getClass();
        this.scanId = scanId;
        this.sequence = sequence;
        this.phase = phase;
        this.completed = completed;
        this.total = total;
        this.hit = scanHit;
        this.warning = warning;
        this.errorCode = errorCode;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact class, so a subclass instance never compares equal; null returns
        // false before the identity check.
        if (obj == null || !obj.getClass().equals(ScanEvent.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ScanEvent scanEvent = (ScanEvent) obj;
        return BufferReader.equalValues(this.scanId, scanEvent.scanId) && BufferReader.equalValues(Long.valueOf(this.sequence), Long.valueOf(scanEvent.sequence)) && BufferReader.equalValues(this.phase, scanEvent.phase) && BufferReader.equalValues(Long.valueOf(this.completed), Long.valueOf(scanEvent.completed)) && BufferReader.equalValues(Long.valueOf(this.total), Long.valueOf(scanEvent.total)) && BufferReader.equalValues(this.hit, scanEvent.hit) && BufferReader.equalValues(this.warning, scanEvent.warning) && BufferReader.equalValues(this.errorCode, scanEvent.errorCode);
    }

    @Override
    public int hashCode() {
        // The hash is seeded from the class's own hash times 31, then each field is folded in in
        // declaration order with multiplier 31. Reordering fields changes every hash value.
        int mixString = ErrorReporter.mixString(this.scanId, ScanEvent.class.hashCode() * 31, 31);
        int mixLong = ErrorReporter.mixLong(this.sequence, mixString, 31);
        int hashOf = (BufferReader.hashOf(this.phase) + mixLong) * 31;
        int mixLong2 = ErrorReporter.mixLong(this.completed, hashOf, 31);
        int mixLong3 = ErrorReporter.mixLong(this.total, mixLong2, 31);
        int hashOf2 = (BufferReader.hashOf(this.hit) + mixLong3) * 31;
        int mixString2 = ErrorReporter.mixString(this.warning, hashOf2, 31);
        // The last field is added without a final multiply, unlike the fields before it.
        return BufferReader.hashOf(this.errorCode) + mixString2;
    }

    @Override
    public String toString() {
        // Prints in data-class style, with errorCode and the closing parenthesis appended by the
        // helper.
        return ErrorReporter.appendWithSuffix(new StringBuilder("ScanEvent(scanId=").append(this.scanId).append(", sequence=").append(this.sequence).append(", phase=")
                .append(this.phase).append(", completed=").append(this.completed).append(", total=").append(this.total).append(", hit=").append(this.hit)
                .append(", warning=").append(this.warning).append(", errorCode="), this.errorCode, ")");
    }
}
