/*
 * Records a byte count and a sha256 string as a value: two receipts are equal when both fields
 * match, and hashCode is 31 times the count's Long hash plus the string's hash.
 */
package unnamed;

public final class FileReceipt {
    public final long bytes;
    public final String sha256;

    public FileReceipt(long bytes, String sha256) {
        this.bytes = bytes;
        this.sha256 = sha256;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FileReceipt) {
                FileReceipt other = (FileReceipt) o;
                if (bytes == other.bytes && sha256.equals(other.sha256)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(bytes) * 31;
        return sha256.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "FileReceipt(bytes=" + bytes + ", sha256=" + sha256 + ")";
    }
}
