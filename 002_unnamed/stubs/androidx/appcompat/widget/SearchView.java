// Stand-in for androidx.appcompat.widget.SearchView (androidx AAR not served): the query field,
// the anchor and plate views, the icon flag and the suggestion click the app's listeners use.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    /** The query text field. */
    public AutoCompleteTextView p;
    /** The search plate (its left padding places the drop-down). */
    public View r;
    /** The drop-down anchor. */
    public View x;
    /** Whether the search icon shows inside the query field. */
    public boolean M;

    public SearchView(Context context) {
        super(context);
        p = new AutoCompleteTextView(context);
        r = new View(context);
        x = new View(context);
    }

    /** A suggestion was clicked: puts its text into the query field. */
    public void g(int position) {
        android.widget.ListAdapter adapter = p.getAdapter();
        if (adapter != null && position < adapter.getCount()) {
            Object item = adapter.getItem(position);
            if (item != null) {
                p.setText(item.toString());
            }
        }
        p.dismissDropDown();
    }
}
