package unnamed;

public final class fd extends BaseJob {
    public final Object b;
    public final int c;

    /**
     * The third argument goes to BaseJob. The first two are kept as b and c.
     */
    public fd(Object obj, int i, int i2) {
        super(i2);
        this.b = obj;
        this.c = i;
    }
}
