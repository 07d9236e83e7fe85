/*
 * Read-only list over an enum constant array that answers membership and position by ordinal
 * instead of by scanning. The lookups rely on each constant sitting at the index equal to its
 * ordinal, and they compare by identity.
 */
package unnamed;

import java.io.Serializable;

public final class EnumEntriesList extends BaseList implements TypedList, Serializable {
   public final Enum[] entries;

   public EnumEntriesList(Enum[] entries) {
      super(0);
      Checks2.notNullParam(entries, "entries");
      this.entries = entries;
   }

   @Override
   public final int size2() {
      return this.entries.length;
   }

   @Override
   public final boolean contains(Object element) {
      if (!(element instanceof Enum)) {
         return false;
      }
      Enum entry = (Enum)element;
      Checks2.notNullParam(entry, "element");
      // A match needs the very same instance at the element's ordinal slot, so a constant of
      // another enum whose ordinal happens to be in range is rejected.
      return (Enum)ByteArrays.getOrNull(this.entries, entry.ordinal()) == entry;
   }

   @Override
   public final Object get(int index) {
      Enum[] entries = this.entries;
      int length = entries.length;
      if (0 <= index && index < length) {
         return entries[index];
      } else {
         // An out-of-range index, e.g. 3 on a size-3 list, throws with both the index and the size
         // in the message.
         throw new IndexOutOfBoundsException(MiscUtils.concatIndex("index: ", index, ", size: ", length));
      }
   }

   @Override
   public final int indexOf(Object element) {
      if (!(element instanceof Enum)) {
         return -1;
      }
      Enum entry = (Enum)element;
      Checks2.notNullParam(entry, "element");
      int ordinal = entry.ordinal();
      // Example: entries [A, B, C] and indexOf(B) give ordinal 1; entries[1] is B, so 1 is
      // returned.
      return (Enum)ByteArrays.getOrNull(this.entries, ordinal) == entry ? ordinal : -1;
   }

   @Override
   public final int lastIndexOf(Object element) {
      if (!(element instanceof Enum)) {
         return -1;
      }
      Enum entry = (Enum)element;
      Checks2.notNullParam(entry, "element");
      // Gives the same answer as indexOf, since a constant can only match at its own ordinal slot.
      int ordinal = entry.ordinal();
      return (Enum)ByteArrays.getOrNull(this.entries, ordinal) == entry ? ordinal : -1;
   }
}
