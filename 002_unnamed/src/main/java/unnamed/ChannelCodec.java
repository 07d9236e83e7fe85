package unnamed;

import kotlin.Unit;

/**
 * resume() returns a fixed value chosen by index; several indexes share the same value, and any
 * index outside 0 to 28 falls to the default and returns Unit.
 */
public final class ChannelCodec implements Job2 {
    public final int index;

    // Always uses index 13, which yields null.
    public ChannelCodec(CastSession clipboardSync) {
        this.index = 13;
    }

    @Override
    public final Object invoke() {
        // Each call builds a new DefaultValueProvider, so two calls never return the same
        // instance. For example, indexes 1 and 2 both give DefaultValueProvider(2).
        switch (this.index) {
            case 0:
                return new DefaultValueProvider(0);
            case 1:
                return new DefaultValueProvider(2);
            case 2:
                return new DefaultValueProvider(2);
            case 3:
                return new DefaultValueProvider(1);
            case 4:
                return new DefaultValueProvider(1);
            case 5:
                return new DefaultValueProvider(3);
            case 6:
                return new DefaultValueProvider(3);
            case 7:
                return new DefaultValueProvider(4);
            case 8:
                return new DefaultValueProvider(4);
            case 9:
                return Unit.INSTANCE;
            case 10:
                return new DefaultValueProvider(4);
            case 11:
                return new DefaultValueProvider(4);
            case 12:
                return Boolean.FALSE;
            case 13:
                return null;
            case 14:
                return new DefaultValueProvider(5);
            case 15:
                return new DefaultValueProvider(4);
            case 16:
                return new DefaultValueProvider(4);
            case 17:
                return Unit.INSTANCE;
            case 18:
                return new DefaultValueProvider(4);
            case 19:
                return new DefaultValueProvider(6);
            case 20:
                return new DefaultValueProvider(4);
            case 21:
                return new DefaultValueProvider(4);
            case 22:
                return new DefaultValueProvider(4);
            case 23:
                return new DefaultValueProvider(4);
            case 24:
                return new DefaultValueProvider(4);
            case 25:
                return new DefaultValueProvider(4);
            case 26:
                return new DefaultValueProvider(4);
            case 27:
                return new DefaultValueProvider(4);
            case 28:
                return new DefaultValueProvider(4);
            default:
                return Unit.INSTANCE;
        }
    }

    /**
     * The index is stored without a range check. An out-of-range value is not rejected here; it
     * only reaches the default branch in resume().
     */
    public ChannelCodec(int i) {
        this.index = i;
    }
}
