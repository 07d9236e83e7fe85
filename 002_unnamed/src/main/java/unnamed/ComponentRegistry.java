package unnamed;

/**
 * Class-keyed lookup of components, with a separate support check.
 */
public interface ComponentRegistry {
    Component getComponent(Class cls);

    boolean isSupported(Class cls);
}
