package unnamed;

/** The cookies of a response (ktor's ResponseCookies). */
public interface ResponseCookies {
}
