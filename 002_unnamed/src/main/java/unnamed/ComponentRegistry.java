/*
 * Maps a class to its Component and reports whether it's supported.
 */
package unnamed;

public interface ComponentRegistry {
    Component messageInfoFor(Class cls);

    boolean isSupported(Class cls);
}
