/*
 * Immutable value holding a packet count, a byte count and a duration in milliseconds, with
 * equality over all three fields and a hash built from them.
 */
package unnamed;

public final class ApiCommand {

    public final int packets;
    public final int bytes;
    public final long consumingMs;

    /**
     * Arguments come in the order duration, packets, bytes, which differs from the field
     * declaration order.
     */
    public ApiCommand(long consumingMs, int packets, int bytes) {
        this.packets = packets;
        this.bytes = bytes;
        this.consumingMs = consumingMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ApiCommand)) return false;
        ApiCommand that = (ApiCommand) other;
        if (this.packets != that.packets) return false;
        if (this.bytes != that.bytes) return false;
        return this.consumingMs == that.consumingMs;
    }

    @Override
    public final int hashCode() {
        // Seeds with packets times 31, mixes in bytes through hashStep, then adds the duration's
        // hash, so every field compared in equals feeds the hash.
        int result = Integer.hashCode(this.packets) * 31;
        int mixed = LangUtils.hashStep(this.bytes, result, 31);
        return Long.hashCode(this.consumingMs) + mixed;
    }

    @Override
    public final String toString() {
        return "AppleQueuePressure(packets=" + this.packets + ", bytes=" + this.bytes + ", consumingMs=" + this.consumingMs + ")";
    }
}
