package unnamed;

/** Told a lease's key and its new Lookup status. */
public interface StatusChangeHandler extends BinaryCallback {
}
