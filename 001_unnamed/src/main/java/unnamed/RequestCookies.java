package unnamed;

/** The cookies of a request (ktor's RequestCookies). */
public interface RequestCookies {
}
