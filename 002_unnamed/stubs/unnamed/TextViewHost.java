// Stand-in for androidx.appcompat.widget.AppCompatTextView (appcompat, not served): the text view
// whose background and compound drawables the tint helpers work on.
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class TextViewHost extends TextView {
    public TextViewHost(Context context) {
        super(context);
    }
}
