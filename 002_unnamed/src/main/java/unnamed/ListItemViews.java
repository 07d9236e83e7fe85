package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtator.cast.mobile.R;

public final class ListItemViews {
    public final ImageView editQuery;
    public final ImageView icon1;
    public final ImageView icon2;
    public final TextView text1;
    public final TextView text2;

    public ListItemViews(View view) {
        // findViewById returns null when an id is missing from the layout, so any of these fields
        // may be null.
        this.text1 = (TextView) view.findViewById(android.R.id.text1);
        this.text2 = (TextView) view.findViewById(android.R.id.text2);
        this.icon1 = (ImageView) view.findViewById(android.R.id.icon1);
        this.icon2 = (ImageView) view.findViewById(android.R.id.icon2);
        this.editQuery = (ImageView) view.findViewById(R.id.edit_query);
    }
}
