package unnamed;

/**
 * An app's launcher icon as PNG bytes, keyed by its package name.
 */
public final class AppIcon {
    public final String packageName;
    public final byte[] png;

    public AppIcon(String packageName, byte[] png) {
        this.packageName = packageName;
        this.png = png;
    }
}
