package unnamed;

/** A request body channel (ktor's ByteReadChannel). */
public interface InputChannel {
}
