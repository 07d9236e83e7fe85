/*
 * Value object for a credential's kind, fingerprint and pairing count, with equality, hashing and
 * text built from all three fields.
 */
package unnamed;

public final class LocalCredential {

    public final long pairingCount;
    public final String kind;
    public final String fingerprint;

    public LocalCredential(long pairingCount, String kind, String fingerprint) {
        this.kind = kind;
        this.fingerprint = fingerprint;
        this.pairingCount = pairingCount;
    }

    /**
     * Requires the exact LocalCredential class, so instances of any other class are never equal. A
     * reference to the same object returns true without comparing fields.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(LocalCredential.class)) {
            return false;
        }
        if (this != obj) {
            LocalCredential credential = (LocalCredential)obj;
            if (!BufferReader.valuesEqual(this.kind, credential.kind) || !BufferReader.valuesEqual(this.fingerprint, credential.fingerprint)
                    || !BufferReader.valuesEqual(this.pairingCount, credential.pairingCount)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds the hash with the Class object's hash, which can differ between process runs. Hash
        // values are therefore consistent with equals within one run but should not be persisted.
        int i = LocalCredential.class.hashCode() * 31;
        i = ErrorReporter.mixHash(kind, i, 31);
        i = ErrorReporter.mixHash(fingerprint, i, 31);
        return BufferReader.longHash(pairingCount) + i;
    }

    @Override
    public final String toString() {
        return ErrorReporter.appendAll("LocalCredential(kind=", kind, ", fingerprint=", fingerprint, ", pairingCount=").append(this.pairingCount).append(")").toString();
    }
}
