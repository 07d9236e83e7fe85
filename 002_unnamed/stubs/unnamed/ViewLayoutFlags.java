// Stand-in for the ViewCompat layout constant SearchView's layout listener reads (androidx core, not served).
package unnamed;

public final class ViewLayoutFlags {
    public static int value;

    private ViewLayoutFlags() {
    }
}
