package unnamed;

/** A function value of two arguments, called through e (the shrunk kotlin Function2). */
public interface zn {
    Object e(Object first, Object second);
}
