/*
 * Records each created entry in a static set and reports whether its contentLength string appears
 * among a shared set of known values.
 */
package unnamed;

import android.os.Build;

import java.util.HashSet;

public class BodySizeMismatchException {
   public static final HashSet<BodySizeMismatchException> registry = new HashSet<>();
   public final String contentLength;
   public final int bodySize;
   public final String name;

   public BodySizeMismatchException(String name, int bodySize, String contentLength) {
      this.bodySize = bodySize;
      this.name = name;
      this.contentLength = contentLength;
      registry.add(this);
   }

   public boolean asThrowable() {
      HashSet<String> values = BodySizeException.knownValues;
      // On eng or userdebug builds the key with a ':dev' suffix also counts as known.
      return values.contains(this.contentLength) || ("eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE)) && values.contains(this.contentLength + ":dev");
   }
}
