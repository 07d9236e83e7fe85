package unnamed;

// the HTTP method a route answers
public enum Mode {
    GET,
    POST,
    PUT
}
