/*
 * Reads a byte array as a bit stream, most significant bit first, and decodes unsigned and signed
 * Exp-Golomb codes on top of it. bitPosition is the only changing state and advances as bits are
 * consumed. Bad requests log INVALID_SPS instead of throwing: failing reads return 0 and failing
 * skips leave the position where it was.
 */
package unnamed;

public final class SpsBitReader {
    public int bitPosition;
    public final int mode;
    public final byte[] data;

    public SpsBitReader(int mode, byte[] data) {
        this.mode = mode;
        this.data = data;
    }

    // Reads count bits, most significant bit first.
    public final int readBits(int count) {
        int value;
        switch (this.mode) {
            case 0:
                // Counts outside 0 to 24 and reads past the last bit are refused with no bits
                // consumed.
                if (!(count < 0 || count >= 25 || this.bitPosition + count > this.data.length * 8)) {
                    value = 0;
                    for (int bit = 0; bit < count; bit++) {
                        int pos = this.bitPosition;
                        // Example: data {0xA0} read with count 3 gives bits 1, 0, 1, so 5. Sign
                        // extension of negative bytes does not matter, since the shift is at most
                        // 7 and only bit 0 is kept.
                        value = (value << 1) | ((this.data[pos / 8] >>> (7 - (pos % 8))) & 1);
                        this.bitPosition = pos + 1;
                    }
                    break;
                } else {
                    ErrorLog.warn("INVALID_SPS");
                    return 0;
                }
            default:
                if (!(count < 0 || count >= 25 || this.bitPosition + count > this.data.length * 8)) {
                    value = 0;
                    for (int bit = 0; bit < count; bit++) {
                        int pos = this.bitPosition;
                        value = (value << 1) | ((this.data[pos / 8] >>> (7 - (pos % 8))) & 1);
                        this.bitPosition = pos + 1;
                    }
                    break;
                } else {
                    ErrorLog.warn("INVALID_SPS");
                    return 0;
                }
        }
        return value;
    }

    public int readSignedExpGolomb() {
        int readUnsignedExpGolomb = readUnsignedExpGolomb();
        // Odd codes map to positive values and even codes to zero or negative ones: 3 gives 2, 4
        // gives -2, 0 gives 0.
        return ((readUnsignedExpGolomb & 1) == 1 ? readUnsignedExpGolomb + 1 : -readUnsignedExpGolomb) / 2;
    }

    public void skipBits(int count) {
        if (count < 0) {
            ErrorLog.warn("INVALID_SPS");
            return;
        }
        int newPosition = this.bitPosition + count;
        // An overrunning skip is refused as a whole and the position stays put.
        if (newPosition > this.data.length * 8) {
            ErrorLog.warn("INVALID_SPS");
        } else {
            this.bitPosition = newPosition;
        }
    }

    // Unsigned Exp-Golomb code: leading zero bits, then that many value bits.
    public final int readUnsignedExpGolomb() {
        switch (this.mode) {
            case 0: {
                int leadingZeros = 0;
                while (readBits(1) == 0) {
                    leadingZeros++;
                    // The cap keeps the following readBits count at 24 or less. At the end of the
                    // data readBits(1) keeps returning 0, so an exhausted stream also ends here.
                    if (leadingZeros > 23) {
                        ErrorLog.warn("INVALID_SPS");
                        return 0;
                    }
                }
                // Example: bits 0 0 1 0 1 give two zeros, then value bits 01 = 1, plus 2^2 - 1 =
                // 3, so 4.
                return readBits(leadingZeros) + ((1 << leadingZeros) - 1);
            }
            default: {
                int leadingZeros = 0;
                while (readBits(1) == 0) {
                    leadingZeros++;
                    if (leadingZeros > 23) {
                        ErrorLog.warn("INVALID_SPS");
                        return 0;
                    }
                }
                return readBits(leadingZeros) + ((1 << leadingZeros) - 1);
            }
        }
    }
}
