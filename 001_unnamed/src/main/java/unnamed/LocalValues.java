package unnamed;

/** The local end of a connection (ktor's RequestConnectionPoint). */
public interface LocalValues {
}
