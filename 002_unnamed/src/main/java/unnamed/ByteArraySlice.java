/*
 * A window of length bytes that starts at offset inside a shared byte array; the indexes callers
 * pass in are relative to offset.
 */
package unnamed;

public final class ByteArraySlice extends ByteSequence {
   public final int offset;
   public final int length;

   public ByteArraySlice(int offset, int length, byte[] bytes) {
      super(bytes);
      // The end position, offset + length, goes to checkRange together with the array size before
      // any field is set.
      ByteSequence.checkRange(offset, offset + length, bytes.length);
      this.offset = offset;
      this.length = length;
   }

   @Override
   public final byte byteAt(int index) {
      int limit = this.length;
      // Negative when index < 0 or index >= length
      if ((limit - (index + 1) | index) < 0) {
         // Example with length 4: index 4 gives 4 - 5 = -1, and index -1 sets the sign bit
         // directly, so both reach this branch.
         if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(ErrorReporter.appendInt("Index < 0: ", index));
         } else {
            throw new ArrayIndexOutOfBoundsException(ErrorReporter.appendInts("Index > length: ", index, ", ", limit));
         }
      } else {
         return this.bytes[this.offset + index];
      }
   }

   @Override
   public final byte byteAtUnchecked(int index) {
      // There is no slice bounds check here, so callers must keep 0 <= index < length.
      return this.bytes[this.offset + index];
   }

   @Override
   public final int getOffset() {
      return this.offset;
   }

   @Override
   public final int size() {
      return this.length;
   }

   @Override
   public final void copyTo(int length, byte[] target) {
      System.arraycopy(this.bytes, this.offset, target, 0, length);
   }
}
