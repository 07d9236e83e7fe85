package unnamed;

/**
 * The lazy initializer of a Pigeon setup's or event sender's codec: each of them holds one in a
 * SynchronizedLazy, and the first use makes the codec. The kind is the initializer's slot among
 * the generated API's lazies; every slot makes the cast_native codec.
 */
public final class BaseEngine implements Job2 {
    public final int kind;

    public BaseEngine(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return new PigeonCodec();
    }
}
