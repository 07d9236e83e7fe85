package unnamed;

/**
 * An incomplete job state boxed so that it can stand as a completion value (kotlinx.coroutines'
 * IncompleteStateBox); ProtocolUtils.unwrapResult gives back the state inside.
 */
public final class WrappedResult {
    public final Object value;

    public WrappedResult(Object value) {
        this.value = value;
    }
}
