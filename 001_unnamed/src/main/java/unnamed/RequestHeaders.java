package unnamed;

/** The headers of a request (ktor's Headers). */
public interface RequestHeaders {
}
