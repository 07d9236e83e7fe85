package unnamed;

/** A response status (ktor's HttpStatusCode). */
public interface StatusLine {
}
