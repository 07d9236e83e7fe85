package unnamed;

/** Holder of a decoder's frame-rate counter (kind 29: frames received). */
public final class SampleHolder {
    public final int kind;
    public final Object counter = new FpsCounter();

    public SampleHolder(int kind) {
        this.kind = kind;
    }
}
