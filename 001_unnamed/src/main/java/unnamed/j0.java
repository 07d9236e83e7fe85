package unnamed;

/** A call whose response can be read (ktor's ApplicationCall). */
public interface j0 {
    ResponseView getResponse();
}
