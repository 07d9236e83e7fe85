package unnamed;

public final class PreviewViewport {
   public final int width;
   public final int height;

   public PreviewViewport(int width, int height) {
      this.width = width;
      this.height = height;
   }

   /**
    * Returns a width at least this viewport's width and its height times the aspect. The cap keeps
    * it within 2048 on each side and about 2048 * 1024 pixels of area, and the cap wins over the
    * minimum. The result is never below 1.
    */
   public final int fitWidth(int sourceWidth, int sourceHeight) {
      // fixed aspect ratio when the source size is not positive
      double aspect = 0.46153846153846156D;
      if (sourceWidth > 0 && sourceHeight > 0) {
         aspect = (double)sourceWidth / (double)sourceHeight;
      }

      double minWidth = (double)this.width;
      double minHeight = (double)this.height;
      // With aspect 0.5 the cap is min(2048, 1024, sqrt(1048576) = 1024) = 1024.
      int fitted = (int)Math.min(Math.ceil(Math.max(minWidth, minHeight * aspect)), Math.floor(Math.min(Math.min(2048.0D, 2048.0D * aspect), Math.sqrt(2048.0D * 1024.0D * aspect))));
      if (fitted < 1) {
         return 1;
      }
      return fitted;
   }

   @Override
   public String toString() {
      return "PreviewViewport(width=" + this.width + ", height=" + this.height + ")";
   }

   @Override
   public int hashCode() {
      int widthHash = Integer.hashCode(this.width);
      return widthHash * 31 + Integer.hashCode(this.height);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof unnamed.PreviewViewport)) {
         return false;
      } else {
         unnamed.PreviewViewport that = (unnamed.PreviewViewport)other;
         if (this.width != that.width) {
            return false;
         } else {
            return this.height == that.height;
         }
      }
   }
}
