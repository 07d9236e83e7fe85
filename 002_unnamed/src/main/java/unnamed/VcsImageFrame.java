package unnamed;

import java.util.Arrays;

public final class VcsImageFrame {
   public final long sequence;
   public final boolean screenOff;
   public final byte[] jpeg;

   public VcsImageFrame(long sequence, boolean screenOff, byte[] jpeg) {
      this.sequence = sequence;
      this.screenOff = screenOff;
      this.jpeg = jpeg;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         return !(other instanceof VcsImageFrame)
                      || this.sequence != ((VcsImageFrame) other).sequence
                      || this.screenOff != ((VcsImageFrame) other).screenOff
                   ? false
                   : this.jpeg.equals(((VcsImageFrame) other).jpeg);
      }

      return true;
   }

   @Override
   public final int hashCode() {
      int sequenceHash = Long.hashCode(this.sequence);
      int screenOffHash = Boolean.hashCode(this.screenOff);
      return Arrays.hashCode(this.jpeg) + (screenOffHash + sequenceHash * 31) * 31;
   }

   @Override
   public final String toString() {
      String jpegText = Arrays.toString(this.jpeg);

      return "VcsImageFrame(sequence="
         + this.sequence
         + ", screenOff="
         + this.screenOff
         + ", jpeg="
         + jpegText
         + ")";
   }
}
