package unnamed;

/**
 * Something to release once its work is done.
 */
public interface Cleanup {
    void dispose();
}
