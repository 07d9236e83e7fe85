package unnamed;

/** The source NoOpRunnable is built with; NoOpRunnable ignores it and no member of it is called. */
public interface SocketSource {
}
