package unnamed;

/** The Unit value. */
public final class pm {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
