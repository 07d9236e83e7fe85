package unnamed;

/** Takes the error a bound reference (TaskRouter case 4) hands on. */
public interface Handler2 {
    void handleError(Throwable error);
}
