package unnamed;

// the origin Typesafe Config gives values set in code
public abstract class DefaultOrigin {
    public static final LogTag origin = LogTag.create("default value");
    public static final LogTag tag = origin;
}
