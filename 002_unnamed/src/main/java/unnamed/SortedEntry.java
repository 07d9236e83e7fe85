package unnamed;

import java.util.Map;

/**
 * Mutable entry of a SortedArrayMap, ordered by key. equals and hashCode follow Map.Entry, so it
 * equals any entry with the same key and value.
 */
public final class SortedEntry implements Map.Entry, Comparable {
      public final SortedArrayMap owner;
      public final Comparable key;
      public Object value;

       public SortedEntry(SortedArrayMap alteration, Comparable key, Object value) {
            this.owner = alteration;
            this.key = key;
            this.value = value;
         }

         @Override
         public final int compareTo(Object obj) {
            SortedEntry other = (SortedEntry) obj;
            // Ordering looks at keys only. A null key throws here, although equals and hashCode
            // accept null.
            return this.key.compareTo(other.key);
         }

         @Override
         public final boolean equals(Object obj) {
            if (obj == this) {
               return true;
            }

            if (obj instanceof Map.Entry) {
               Map.Entry entry = (Map.Entry) obj;
               Object otherKey = entry.getKey();
               Comparable key = this.key;
               if (key == null ? otherKey == null : key.equals(otherKey)) {
                  Object value = this.value;
                  Object otherValue = entry.getValue();
                  if (value == null ? otherValue == null : value.equals(otherValue)) {
                     return true;
                  }
               }
            }

            return false;
         }

         @Override
         public final Object getKey() {
            return this.key;
         }

         @Override
         public final Object getValue() {
            return this.value;
         }

         @Override
         public final int hashCode() {
            Comparable key = this.key;
            int hash = key == null ? 0 : key.hashCode();
            Object value = this.value;
            // Key hash XOR value hash, as Map.Entry requires, with null as 0; key hash 5 and value
            // hash 3 give 6.
            return hash ^ (value != null ? value.hashCode() : 0);
         }

         @Override
         public final Object setValue(Object arg0) {
            // The owner's checkMutable runs before the old value is replaced.
            this.owner.checkMutable();
            Object previous = this.value;
            this.value = arg0;
            return previous;
         }

         @Override
         public final String toString() {
            return this.key + "=" + this.value;
         }
      }
