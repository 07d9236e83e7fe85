package unnamed;

/** The headers of a response (ktor's ResponseHeaders). */
public interface ResponseHeaders {
    String get(String name);
}
