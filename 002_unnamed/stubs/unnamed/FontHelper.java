// Stand-in for androidx.appcompat.widget.AppCompatTextClassifierHelper-style per-view helper (appcompat,
// not served): holds the text view it serves.
package unnamed;

public final class FontHelper {
    public final TextViewHost view;

    public FontHelper(TextViewHost view) {
        this.view = view;
    }
}
