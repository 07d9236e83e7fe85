package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;

import com.galtator.cast.mobile.R;

public abstract class ViewBackgroundTintCompat {
    public static ColorStateList getBackgroundTintList(View view) {
        return view.getBackgroundTintList();
    }

    public static PorterDuff.Mode getBackgroundTintMode(View view) {
        return view.getBackgroundTintMode();
    }

    public static void setBackgroundTintList(View view, ColorStateList colorStateList) {
        view.setBackgroundTintList(colorStateList);
    }

    public static void setBackgroundTintMode(View view, PorterDuff.Mode mode) {
        view.setBackgroundTintMode(mode);
    }

    public static void setWindowInsetsListener(View view, Mapper mapper) {
        CompatInsetsListener compatInsetsListener;
        if (mapper != null) {
            compatInsetsListener = new CompatInsetsListener(view, mapper);
        } else {
            compatInsetsListener = null;
        }
        // A view tagged with tag_compat_insets_dispatch keeps its current listener, and the mapper
        // is ignored.
        if (view.getTag(R.id.tag_compat_insets_dispatch) == null) {
            if (compatInsetsListener != null) {
                view.setOnApplyWindowInsetsListener(compatInsetsListener);
            } else {
                // A null mapper restores the listener stored under the animation callback tag. If
                // that tag is empty, the listener is cleared.
                view.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback));
            }
        }
    }
}
