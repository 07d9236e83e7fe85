package unnamed;

/** A call whose response can be read (ktor's ApplicationCall). */
public interface CallWithResponse {
    ResponseView getResponse();
}
