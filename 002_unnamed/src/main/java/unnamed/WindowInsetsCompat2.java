package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

/**
 * The tree's own copy of androidx.core.view.WindowInsetsCompat: window insets with the implementation
 * that matches the running platform.
 */
public final class WindowInsetsCompat2 extends WindowInsetsCompat {

  public final InsetsImpl impl;

  static {
      // loads the implementation class matching the running platform
      if (Build.VERSION.SDK_INT >= 34) {
          int consumed = WindowInsetsCompatImpl.NO_INSETS;
      } else {
          int consumed = LegacyInsetsImpl.CONSUMED;
      }
  }

    public WindowInsetsCompat2(final WindowInsets insets) {
        super(insets);
        if (Build.VERSION.SDK_INT >= 34) {
            this.impl = new WindowInsetsCompatImpl(this, insets);
        } else if (Build.VERSION.SDK_INT >= 31) {
            this.impl = new InsetsImpl31(this, insets);
        } else {
            this.impl = new LegacyInsetsImpl(this, insets);
        }
    }

  public static WindowInsetsCompat2 toWindowInsetsCompat(View view, WindowInsets insets) {
    WindowInsetsCompat2 compatInsets = new WindowInsetsCompat2(Objects.requireNonNull(insets));
    if (view != null && view.isAttachedToWindow()) {
      int flags = ContentConstants.FLAGS;
      WindowInsetsCompat2 rootInsets = ContentCompat.getRootInsets(view);
      InsetsImpl impl = compatInsets.impl;
      impl.setRootInsets(rootInsets);
      impl.setRootView(view.getRootView());
      impl.setSystemUiVisibility(view.getWindowSystemUiVisibility());
    }
    return compatInsets;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof WindowInsetsCompat2)) {
      return false;
    }
    WindowInsetsCompat2 other = (WindowInsetsCompat2) o;
    return Objects.equals(impl, other.impl);
  }

  @Override
  public int hashCode() {
    InsetsImpl impl = this.impl;
    return impl == null ? 0 : impl.hashCode();
  }

  public WindowInsetsCompat2() {
    super(null);
    this.impl = new InsetsImpl(this);
  }

}
