package unnamed;

public enum ClipboardContentFormat {
   PLAIN_TEXT;

   /**
    * Matches only "text/plain", returning the single constant; anything else, including null,
    * throws.
    */
   public static ClipboardContentFormat fromMimeType(String mimeType) throws NoSuchFieldException {
      for (ClipboardContentFormat format : values()) {
         format.getClass();
         if ("text/plain".equals(mimeType)) {
            return format;
         }
      }

      throw new NoSuchFieldException(ErrorReporter.format("No such ClipboardContentFormat: ", mimeType));
   }
}
