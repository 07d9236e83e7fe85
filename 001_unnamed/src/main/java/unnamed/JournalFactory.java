package unnamed;

/** Given the registry's journal-closing callback, gives back what keeps the registry open until the first lease (AutoCloseable). */
public interface JournalFactory extends UnaryCallback {
}
