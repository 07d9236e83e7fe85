package unnamed;

/**
 * Receives errors.
 */
public interface ErrorListener {
    void onError(Throwable error);
}
