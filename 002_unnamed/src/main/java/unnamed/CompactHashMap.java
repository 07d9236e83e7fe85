package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Set;

/**
 * The entry, key and value views are created on first use and then reused for the map's lifetime.
 */
public final class CompactHashMap extends LoaderRegistry implements Map {
   public ControllerTask entrySetView;
   public MapKeySet keySetView;
   public KeySetView valuesView;

   @Override
   public final Set entrySet() {
      ControllerTask view = this.entrySetView;
      if (view == null) {
         view = new ControllerTask(0, this);
         this.entrySetView = view;
      }

      return view;
   }

   public final boolean containsAllKeys(Collection keys) {
      // Stops at the first missing key; an empty collection gives true.
      for (Object element : keys) {
         if (!super.containsKey(element)) {
            return false;
         }
      }

      return true;
   }

   public final boolean removeAllKeys(Collection keys) {
      // The result is true when the size changed during the loop, which is taken as at least one
      // removal.
      int var3 = this.size;

      for (Object element : keys) {
         super.remove(element);
      }

      return var3 != this.size;
   }

   @Override
   public final Set keySet() {
      MapKeySet view = this.keySetView;
      if (view == null) {
         view = new MapKeySet(this);
         this.keySetView = view;
      }

      return view;
   }

   @Override
   public final void putAll(Map from) {
      int required = from.size() + this.size;
      int expected = this.size;
      int[] hashes = this.hashes;
      if (hashes.length < required) {
         // table keeps two slots per entry, so it grows to twice the hash array's length.
         this.hashes = Arrays.copyOf(hashes, required);
         this.table = Arrays.copyOf(this.table, required * 2);
      }

      if (this.size != expected) {
         throw new ConcurrentModificationException();
      }

      for (Map.Entry entry : (Set<Map.Entry>) from.entrySet()) {
         this.put(entry.getKey(), entry.getValue());
      }
   }

   @Override
   public final Collection values() {
      KeySetView view = this.valuesView;
      if (view == null) {
         view = new KeySetView(this);
         this.valuesView = view;
      }

      return view;
   }
}
