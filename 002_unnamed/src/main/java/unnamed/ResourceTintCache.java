/*
 * Loads drawables for a context, reuses their constant states through a per-context cache of weak
 * references, and tints them from color state lists or theme attributes. Color state lists are
 * filled from the delegate on first request and stored per context. Color filters are shared
 * through a static cache keyed by color and mode. loadDrawable checks the vector setup once, then
 * tries the cache, falls back to the context and tints the result; getCachedDrawable locks only
 * around cache access.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import com.galtator.cast.mobile.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.WeakHashMap;

public final class ResourceTintCache {
   public static ResourceTintCache INSTANCE;
   public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;
   /**
    * Static, so every instance shares the same filters.
    */
   public static final ColorFilterLruCache COLOR_FILTER_CACHE = new ColorFilterLruCache(6);
   /**
    * Created by the first addColorStateList; weak context keys let a context's lists go once the
    * context is no longer reachable elsewhere.
    */
   public WeakHashMap colorStateLists;
   /**
    * Scratch value refilled on each getCachedDrawable call.
    */
   public TypedValue tmpValue;
   /**
    * Set just before the vector test drawable loads, and cleared again if that test fails.
    */
   public boolean vectorChecked;
   /**
    * When null, no layered background, no delegate color lists and no attribute-based tint apply.
    */
   public AppleReceiverManager delegate;
   /**
    * Per-context caches mapping resource keys to weak references of constant states.
    */
   public final WeakHashMap drawableCaches = new WeakHashMap<>(0);

   public static synchronized ResourceTintCache get() {
      // Creates the shared instance on first call; the class lock keeps two threads from creating
      // two.
      if (INSTANCE == null) {
         INSTANCE = new ResourceTintCache();
      }
      return INSTANCE;
   }

   public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
      // The key is (31 + color) * 31 plus mode.hashCode(); for color 0 that is 961 plus the mode
      // hash. A miss builds the filter and stores it under the same key.
      int key = (31 + color) * 31;
      PorterDuffColorFilter filter = (PorterDuffColorFilter) COLOR_FILTER_CACHE.get(mode.hashCode() + key);
      if (filter == null) {
         filter = new PorterDuffColorFilter(color, mode);
         COLOR_FILTER_CACHE.put(mode.hashCode() + key, filter);
      }
      return filter;
   }

   // Inserts into the per-context sorted int-keyed array, growing it as needed.
   public final void addColorStateList(Context context, int resId, ColorStateList tint) {
      if (this.colorStateLists == null) {
         this.colorStateLists = new WeakHashMap<>();
      }

      IntObjectArray map = (IntObjectArray) this.colorStateLists.get(context);
      if (map == null) {
         map = new IntObjectArray();
         // Finds the smallest (1 << shift) - 12 that is at least 40: shift 4 gives 4, shift 5
         // gives 20 and shift 6 gives 52, so each new array starts with 52 / 4 = 13 slots.
         int shift = 4;
         int capacity;
         while (true) {
            capacity = 40;
            if (shift >= 32) {
               break;
            }
            capacity = (1 << shift) - 12;
            if (40 <= capacity) {
               break;
            }
            shift++;
         }
         int length = capacity / 4;
         map.keys = new int[length];
         map.values = new Object[length];
         this.colorStateLists.put(context, map);
      }

      int size = map.size;
      // A resId above the last key skips the search and is appended at the end, keeping the keys
      // sorted.
      if (size != 0) {
         int[] keys = map.keys;
         if (resId <= keys[size - 1]) {
            // The search returns a hit index, or on a miss the complement of the insertion point,
            // which ~index recovers below.
            int index = DeviceUtils.binarySearchInts(keys, size, resId);
            if (index >= 0) {
               // An existing key is overwritten, so each resId appears once.
               map.values[index] = tint;
               return;
            }
            int insertAt = ~index;
            int currentSize = map.size;
            if (insertAt < currentSize) {
               Object[] values = map.values;
               // A LOCK slot, which getTintList reads as empty, is reused at the insertion point
               // without shifting.
               if (values[insertAt] == DeviceUtils.LOCK) {
                  map.keys[insertAt] = resId;
                  values[insertAt] = tint;
                  return;
               }
            }
            if (currentSize >= map.keys.length) {
               // Growth takes the smallest (1 << shift) - 12 not below (size + 1) * 4, divided by
               // 4. With 13 slots full, needed is 56, and the first candidate at or above it is
               // 116, giving 29 slots.
               int needed = (currentSize + 1) * 4;
               for (int growShift = 4; growShift < 32; growShift++) {
                  int candidate = (1 << growShift) - 12;
                  if (needed <= candidate) {
                     needed = candidate;
                     break;
                  }
               }
               int length = needed / 4;
               map.keys = Arrays.copyOf(map.keys, length);
               map.values = Arrays.copyOf(map.values, length);
            }
            int sizeNow = map.size;
            // Entries from insertAt up to size move right by one to free the slot.
            if (sizeNow - insertAt != 0) {
               int[] keysNow = map.keys;
               int destination = insertAt + 1;
               ArrayHelpers.copyIntRange(keysNow, keysNow, destination, insertAt, sizeNow);
               Object[] valuesNow = map.values;
               ArrayHelpers.copyObjectRange(valuesNow, valuesNow, destination, insertAt, map.size);
            }
            map.keys[insertAt] = resId;
            map.values[insertAt] = tint;
            map.size++;
            return;
         }
      }

      // Appending grows the arrays by the same rule when they are full.
      if (size >= map.keys.length) {
         int needed = (size + 1) * 4;
         for (int growShift = 4; growShift < 32; growShift++) {
            int candidate = (1 << growShift) - 12;
            if (needed <= candidate) {
               needed = candidate;
               break;
            }
         }
         int length = needed / 4;
         map.keys = Arrays.copyOf(map.keys, length);
         map.values = Arrays.copyOf(map.values, length);
      }
      map.keys[size] = resId;
      map.values[size] = tint;
      map.size = size + 1;
   }

   public final Drawable getCachedDrawable(Context context, int resId) {
      if (this.tmpValue == null) {
         this.tmpValue = new TypedValue();
      }

      TypedValue tv = this.tmpValue;
      context.getResources().getValue(resId, tv, true);
      // Asset cookie in the high 32 bits, resource data in the low; cookie 2 with data 5 gives
      // 0x0000000200000005.
      long key = (long) tv.assetCookie << 32 | tv.data;
      Drawable drawable;
      Drawable cached;
      // Leaving the block by break means a live cached state was found; falling through sets
      // cached to null.
      lookup: {
         synchronized (this) {
            DrawableCache cache = (DrawableCache) this.drawableCaches.get(context);
            drawable = null;
            if (cache != null) {
               int index = DeviceUtils.binarySearchLongs(cache.keys, cache.size, key);
               Object entry;
               // A missing key and a DELETED slot both count as no entry.
               if (index < 0 || (entry = cache.values[index]) == IntRanges.DELETED) {
                  entry = null;
               }
               Reference weakReference = (WeakReference) entry;
               if (weakReference != null) {
                  Drawable.ConstantState state = (Drawable.ConstantState) weakReference.get();
                  if (state != null) {
                     // Each hit builds a new Drawable from the shared constant state.
                     cached = state.newDrawable(context.getResources());
                     break lookup;
                  }
                  // The referenced state was collected, so the stale entry is marked deleted.
                  int staleIndex = DeviceUtils.binarySearchLongs(cache.keys, cache.size, key);
                  if (staleIndex >= 0) {
                     Object[] values = cache.values;
                     Object current = values[staleIndex];
                     Object deleted = IntRanges.DELETED;
                     if (current != deleted) {
                        values[staleIndex] = deleted;
                        cache.garbage = true;
                     }
                  }
               }
            }
         }
         cached = null;
      }

      if (cached != null) {
         return cached;
      }

      // Only the top cab background is built here, as a LayerDrawable of two drawables loaded
      // through getDrawable; any other id leaves drawable null, and loadDrawable falls back to the
      // context.
      if (this.delegate != null && resId == R.drawable.abc_cab_background_top_material) {
         drawable = new LayerDrawable(new Drawable[]{
                 this.getDrawable(context, R.drawable.abc_cab_background_internal_bg),
                 this.getDrawable(context, R.drawable.abc_cab_background_top_mtrl_alpha)
         });
      }

      if (drawable != null) {
         drawable.setChangingConfigurations(tv.changingConfigurations);
         synchronized (this) {
            Drawable.ConstantState constantState = drawable.getConstantState();
            // A drawable without a constant state is returned uncached.
            if (constantState == null) {
               return drawable;
            }
            DrawableCache cache = (DrawableCache) this.drawableCaches.get(context);
            if (cache == null) {
               cache = new DrawableCache();
               // The initial size is the smallest (1 << shift) - 12 of at least 80, which is 116,
               // divided by 8 for 14 slots.
               int shift = 4;
               int capacity;
               while (true) {
                  capacity = 80;
                  if (shift >= 32) {
                     break;
                  }
                  capacity = (1 << shift) - 12;
                  if (80 <= capacity) {
                     break;
                  }
                  shift++;
               }
               int length = capacity / 8;
               cache.keys = new long[length];
               cache.values = new Object[length];
               this.drawableCaches.put(context, cache);
            }
            // Only a weak reference is kept, so a collected state becomes a stale entry that a
            // later lookup of the key marks DELETED.
            cache.put(key, new WeakReference<>(constantState));
         }
         return drawable;
      }

      return drawable;
   }

   public final synchronized Drawable getDrawable(Context context, int resId) {
      return this.loadDrawable(context, resId);
   }

   public final synchronized Drawable loadDrawable(Context context, int resId) {
      // vectorChecked is set before the test drawable loads, so the nested loadDrawable call skips
      // this block instead of recursing; on failure it is cleared so the next call tests again.
      if (!this.vectorChecked) {
         this.vectorChecked = true;
         Drawable drawable = this.getDrawable(context, R.drawable.abc_vector_test);
         if (drawable == null || !"android.graphics.drawable.VectorDrawable".equals(drawable.getClass().getName())) {
            this.vectorChecked = false;
            throw new IllegalStateException("This app has been built with an incorrect configuration. Please configure your build for VectorDrawableCompat.");
         }
      }

      // Cache first, then the context's own drawable; only a non-null result is tinted.
      Drawable result = this.getCachedDrawable(context, resId);
      if (result == null) {
         result = context.getDrawable(resId);
      }

      if (result != null) {
         result = this.tintDrawable(context, resId, result);
      }

      if (result != null) {
         int marker = DrawableTintHelper.MARKER;
      }

      return result;
   }

   public final synchronized ColorStateList getTintList(Context context, int resId) {
      WeakHashMap lists = this.colorStateLists;
      ColorStateList created = null;
      IntObjectArray map;
      ColorStateList result;
      if (lists != null && (map = (IntObjectArray) lists.get(context)) != null) {
         // A missing key or a LOCK slot reads as null, sending the request to the delegate.
         int index = DeviceUtils.binarySearchInts(map.keys, map.size, resId);
         Object value;
         if (index < 0 || (value = map.values[index]) == DeviceUtils.LOCK) {
            value = null;
         }
         result = (ColorStateList) value;
      } else {
         result = null;
      }

      if (result == null) {
         AppleReceiverManager delegate = this.delegate;
         if (delegate != null) {
            created = delegate.getTintList(context, resId);
         }
         // Only non-null delegate results are stored, so a resource with no list is asked for
         // again on each call.
         if (created != null) {
            this.addColorStateList(context, resId, created);
         }
         result = created;
      }

      return result;
   }

   public final Drawable tintDrawable(Context context, int resId, Drawable drawable) {
      // A color state list takes priority over every attribute tint below and returns early.
      ColorStateList tint = this.getTintList(context, resId);
      if (tint != null) {
         // mutate gives the drawable its own state before tinting, when canTint allows it.
         if (DrawableTintHelper.canTint(drawable)) {
            drawable = drawable.mutate();
         }
         drawable.setTintList(tint);
         AppleReceiverManager delegate = this.delegate;
         PorterDuff.Mode mode = null;
         // The switch thumb alone gets MULTIPLY tint mode.
         if (delegate != null && resId == R.drawable.abc_switch_thumb_material) {
            mode = PorterDuff.Mode.MULTIPLY;
         }
         if (mode != null) {
            drawable.setTintMode(mode);
         }
         return drawable;
      }

      AppleReceiverManager delegate = this.delegate;
      int colorAttr = R.attr.colorControlNormal;
      if (delegate != null) {
         // Seek bar track: the background and secondary progress take colorControlNormal, and
         // progress takes colorControlActivated.
         if (resId == R.drawable.abc_seekbar_track_material) {
            LayerDrawable layers = (LayerDrawable) drawable;
            Drawable background = layers.findDrawableByLayerId(android.R.id.background);
            int color = ColorStateUtils.resolveColor(context, R.attr.colorControlNormal);
            PorterDuff.Mode mode = DrawableManager.DEFAULT_MODE;
            AppleReceiverManager.applyTint(background, color, mode);
            AppleReceiverManager.applyTint(layers.findDrawableByLayerId(android.R.id.secondaryProgress),
                    ColorStateUtils.resolveColor(context, R.attr.colorControlNormal), mode);
            AppleReceiverManager.applyTint(layers.findDrawableByLayerId(android.R.id.progress),
                    ColorStateUtils.resolveColor(context, R.attr.colorControlActivated), mode);
            return drawable;
         }

         // Rating bars: the background takes the disabled form of colorControlNormal, and both
         // progress layers take colorControlActivated.
         if (resId == R.drawable.abc_ratingbar_material || resId == R.drawable.abc_ratingbar_indicator_material
                 || resId == R.drawable.abc_ratingbar_small_material) {
            LayerDrawable layers = (LayerDrawable) drawable;
            Drawable background = layers.findDrawableByLayerId(android.R.id.background);
            int color = ColorStateUtils.getDisabledColor(context, R.attr.colorControlNormal);
            PorterDuff.Mode mode = DrawableManager.DEFAULT_MODE;
            AppleReceiverManager.applyTint(background, color, mode);
            AppleReceiverManager.applyTint(layers.findDrawableByLayerId(android.R.id.secondaryProgress),
                    ColorStateUtils.resolveColor(context, R.attr.colorControlActivated), mode);
            AppleReceiverManager.applyTint(layers.findDrawableByLayerId(android.R.id.progress),
                    ColorStateUtils.resolveColor(context, R.attr.colorControlActivated), mode);
            return drawable;
         }
      }

      AppleReceiverManager hooks = this.delegate;
      if (hooks != null) {
         PorterDuff.Mode mode = DrawableManager.DEFAULT_MODE;
         // The delegate's id arrays choose the attribute: ids in hooks.nsdManager use
         // colorControlNormal, ids in hooks.queue use colorControlActivated, and ids in
         // hooks.callback use colorBackground with MULTIPLY mode.
         boolean tintNormal = AppleReceiverManager.contains((int[]) hooks.nsdManager, resId);
         int apply = 1;
         int alpha;
         if (!tintNormal) {
            if (AppleReceiverManager.contains((int[]) hooks.queue, resId)) {
               colorAttr = R.attr.colorControlActivated;
               alpha = -1;
            } else {
               boolean multiply = AppleReceiverManager.contains((int[]) hooks.callback, resId);
               colorAttr = android.R.attr.colorBackground;
               if (multiply) {
                  mode = PorterDuff.Mode.MULTIPLY;
                  alpha = -1;
               } else if (resId == R.drawable.abc_list_divider_mtrl_alpha) {
                  // The list divider uses colorForeground with alpha Math.round(40.8F), which is
                  // 41.
                  alpha = Math.round(40.8F);
                  colorAttr = android.R.attr.colorForeground;
               } else {
                  // The dialog background keeps colorBackground in the default mode; any other
                  // unmatched id gets no filter.
                  if (resId != R.drawable.abc_dialog_material_background) {
                     colorAttr = 0;
                     apply = 0;
                  }
                  alpha = -1;
               }
            }
         } else {
            alpha = -1;
         }

         if (apply != 0) {
            Drawable target;
            if (DrawableTintHelper.canTint(drawable)) {
               target = drawable.mutate();
            } else {
               target = drawable;
            }
            int color = ColorStateUtils.resolveColor(context, colorAttr);
            PorterDuffColorFilter filter;
            // The filter is fetched under the DrawableManager class lock as well as the cache
            // method's own class lock.
            synchronized (DrawableManager.class) {
               filter = getPorterDuffColorFilter(color, mode);
            }
            target.setColorFilter(filter);
            // alpha is -1 in every branch but the divider, so only the divider gets setAlpha.
            if (alpha != -1) {
               target.setAlpha(alpha);
            }
         }
      }

      return drawable;
   }
}
