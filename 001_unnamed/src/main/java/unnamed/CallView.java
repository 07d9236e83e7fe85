package unnamed;

/** A server call (ktor's ApplicationCall). */
public interface CallView {
}
