/*
 * Immutable value pairing a packet with an epoch and a reset flag; two instances are equal only
 * when all three fields match, and the hash mixes the fields in the same order.
 */
package unnamed;

public final class AppleDecodePacket {
    public final long epoch;
    public final ApplePacket packet;
    public final boolean reset;

    public AppleDecodePacket(ApplePacket packet, long epoch, boolean reset) {
        this.packet = packet;
        this.epoch = epoch;
        this.reset = reset;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof AppleDecodePacket) && this.packet.equals(((AppleDecodePacket) other).packet) && this.epoch == ((AppleDecodePacket) other).epoch && this.reset == ((AppleDecodePacket) other).reset;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.packet.hashCode() * 31;
        long epoch = this.epoch;
        // With packet hash p and epoch hash e this gives (p*31 + e)*31 + the reset hash; packet
        // must be non-null here and in equals.
        return Boolean.hashCode(this.reset) + ((Long.hashCode(epoch) + hashCode) * 31);
    }

    @Override
    public final String toString() {
        return "AppleDecodePacket(packet=" + this.packet + ", epoch=" + this.epoch + ", reset=" + this.reset + ")";
    }
}
