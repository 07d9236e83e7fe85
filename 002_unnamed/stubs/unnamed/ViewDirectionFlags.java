// Stand-in for the ViewCompat layout-direction constant SearchView's layout listener reads (androidx core, not served).
package unnamed;

public final class ViewDirectionFlags {
    public static int value;

    private ViewDirectionFlags() {
    }
}
