package unnamed;

/** The state a runtime reports on its ready socket. */
public interface ByteOrderedDataInputStream {
}
