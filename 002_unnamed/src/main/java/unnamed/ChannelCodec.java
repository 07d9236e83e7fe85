/*
 * Job2 whose invoke returns a value picked by an index fixed at construction: a new PigeonCodec
 * for most indexes, Unit for 9, 17 and any index past 28 or below 0, Boolean.FALSE for 12 and null
 * for 13.
 */
package unnamed;

import kotlin.Unit;

public final class ChannelCodec implements Job2 {
    /**
     * Fixed for the life of the instance; only the int constructor lets a caller choose it.
     */
    public final int index;

    // Always uses index 13, which yields null.
    public ChannelCodec(CastSession clipboardSync) {
        // The clipboardSync argument is neither stored nor read.
        this.index = 13;
    }

    @Override
    public final Object invoke() {
        // Each call builds a new PigeonCodec, so two calls never return the same
        // instance. For example, indexes 1 and 2 both give a PigeonCodec.
        switch (this.index) {
            case 0:
                return new PigeonCodec();
            case 1:
                return new PigeonCodec();
            case 2:
                return new PigeonCodec();
            case 3:
                return new PigeonCodec();
            case 4:
                return new PigeonCodec();
            case 5:
                return new PigeonCodec();
            case 6:
                return new PigeonCodec();
            case 7:
                return new PigeonCodec();
            case 8:
                return new PigeonCodec();
            case 9:
                return Unit.INSTANCE;
            case 10:
                return new PigeonCodec();
            case 11:
                return new PigeonCodec();
            case 12:
                return Boolean.FALSE;
            case 13:
                return null;
            case 14:
                return new PigeonCodec();
            case 15:
                return new PigeonCodec();
            case 16:
                return new PigeonCodec();
            case 17:
                return Unit.INSTANCE;
            case 18:
                return new PigeonCodec();
            case 19:
                return new PigeonCodec();
            case 20:
                return new PigeonCodec();
            case 21:
                return new PigeonCodec();
            case 22:
                return new PigeonCodec();
            case 23:
                return new PigeonCodec();
            case 24:
                return new PigeonCodec();
            case 25:
                return new PigeonCodec();
            case 26:
                return new PigeonCodec();
            case 27:
                return new PigeonCodec();
            case 28:
                return new PigeonCodec();
            // Reached for negative indexes and for any index above 28, such as 29 or -1, which
            // gives Unit rather than an error.
            default:
                return Unit.INSTANCE;
        }
    }

    /**
     * No range check: any int is accepted, and an out-of-range value falls through to the default
     * case in invoke.
     */
    public ChannelCodec(int i) {
        this.index = i;
    }
}
