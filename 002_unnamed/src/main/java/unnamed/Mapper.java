/*
 * Single-method callback that maps one WindowInsetsCompat to another.
 */
package unnamed;

public interface Mapper {
    WindowInsetsCompat map(WindowInsetsCompat insets);
}
