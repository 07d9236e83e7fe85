package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public abstract class ColorStateUtils {
   /**
    * One shared slot, overwritten by each resolve call just before obtainStyledAttributes reads
    * it.
    */
   public static final int[] ATTR_BUFFER;
   public static final int[] CHECKED_STATE_SET;
   public static final int[] DISABLED_STATE_SET;
   public static final int[] EMPTY_STATE_SET;
   public static final int[] FOCUSED_STATE_SET;
   public static final int[] PRESSED_STATE_SET;
   public static final ThreadLocal TYPED_VALUE_CACHE;

    static {
       TYPED_VALUE_CACHE = new ThreadLocal<>();
       // A negative entry matches when that state is absent, following Android state-set rules.
       DISABLED_STATE_SET = new int[]{-16842910};
       FOCUSED_STATE_SET = new int[]{16842908};
       PRESSED_STATE_SET = new int[]{16842919};
       CHECKED_STATE_SET = new int[]{16842912};
       EMPTY_STATE_SET = new int[0];
       ATTR_BUFFER = new int[1];
    }

   public static int getDisabledColor(Context context, int baseColor) {
      ColorStateList stateList = resolveColorStateList(context, baseColor);
      // A stateful list supplies its own disabled color, falling back to its default color when no
      // entry matches.
      if (stateList != null && stateList.isStateful()) {
         return stateList.getColorForState(DISABLED_STATE_SET, stateList.getDefaultColor());
      }

      // One TypedValue per thread, reused across calls.
      ThreadLocal cache = TYPED_VALUE_CACHE;
      TypedValue value = (TypedValue) cache.get();
      if (value == null) {
         value = new TypedValue();
         cache.set(value);
      }

      context.getTheme().resolveAttribute(16842803, value, true);
      float disabledAlpha = value.getFloat();
      int color = resolveColor(context, baseColor);
      // The theme's float scales the base alpha, e.g. alpha 255 and float 0.5 give round(127.5) =
      // 128.
      int alpha = Math.round(Color.alpha(color) * disabledAlpha);
      // A negative float or one above 1 falls outside this range. That case is logged and returns
      // 0, which is fully transparent black.
      if (alpha >= 0 && alpha <= 255) {
         // Keeps the RGB bits and replaces the top byte with the new alpha.
         return color & 16777215 | alpha << 24;
      }

      Logger3.logError("alpha must be between 0 and 255.");
      return 0;
   }

   public static int resolveColor(Context context, int attr) {
      int[] var2 = ATTR_BUFFER;
      var2[0] = attr;
      TypedArray var3 = context.obtainStyledAttributes(null, var2);

      int var4;
      try {
         var4 = var3.getColor(0, 0);
      } finally {
         var3.recycle();
      }

      return var4;
   }

   public static ColorStateList resolveColorStateList(Context context, int attr) {
      int[] var3 = ATTR_BUFFER;
      var3[0] = attr;
      TypedArray var4 = context.obtainStyledAttributes(null, var3);

      ColorStateList var6;
      try {
         if (var4.hasValue(0)) {
            int var7 = var4.getResourceId(0, 0);
            // A resource id is loaded through the context first. The early return still runs the
            // finally block, so the array is always recycled.
            if (var7 != 0) {
               ColorStateList var8 = context.getColorStateList(var7);
               if (var8 != null) {
                  return var8;
               }
            }
         }

         var6 = var4.getColorStateList(0);
      } finally {
         var4.recycle();
      }

      return var6;
   }
}
