// Stand-in for androidx.cursoradapter.widget.CursorAdapter (androidx cursoradapter, not served) as its
// change observer reads it: auto-requery on (mAutoRequery), the cursor (mCursor) and whether the last
// requery gave valid data (mDataValid).
package unnamed;

import android.database.Cursor;

public class CursorHolder {
    public boolean enabled;
    public Cursor cursor;
    public boolean requeried;
}
