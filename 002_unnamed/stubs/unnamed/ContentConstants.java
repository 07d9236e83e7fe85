// Stand-in for the androidx core/appcompat constants the tint helper and the insets factory read
// (androidx, not served).
package unnamed;

public final class ContentConstants {
    public static final int DEFAULT_ID = 0;
    public static final int FLAGS = 0;

    private ContentConstants() {
    }
}
