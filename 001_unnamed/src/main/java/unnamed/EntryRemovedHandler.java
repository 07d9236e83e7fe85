package unnamed;

/** Told the key of a lease that is gone. */
public interface EntryRemovedHandler extends UnaryCallback {
}
