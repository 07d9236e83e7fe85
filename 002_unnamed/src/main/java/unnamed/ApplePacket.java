/*
 * Immutable value holder for one packet: a type, a session, a frame width and height, a pts
 * timestamp and a byte payload. Equality, hashing and the string form all look at the payload's
 * contents, not at the array's identity.
 */
package unnamed;

import java.util.Arrays;

public final class ApplePacket {
   public final int type;
   public final int session;
   public final int width;
   public final int height;
   public final long pts;
   public final byte[] data;

   public ApplePacket(int type, int session, int width, int height, long pts, byte[] data) {
      this.type = type;
      this.session = session;
      this.width = width;
      this.height = height;
      this.pts = pts;
      // The array reference is stored as given, so later writes to that array change what equals
      // and hashCode return.
      this.data = data;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof ApplePacket)) return false;
      ApplePacket o = (ApplePacket)other;
      return
         type == o.type &&
         session == o.session &&
         width == o.width &&
         height == o.height &&
         pts == o.pts &&
         Arrays.equals(data, o.data);
   }

   @Override
   public final int hashCode() {
      int result = Integer.hashCode(type) * 31;
      result = ErrorReporter.hashStep(session, result, 31);
      result = ErrorReporter.hashStep(width, result, 31);
      result = ErrorReporter.hashStep(height, result, 31);
      result = (Long.hashCode(pts) + result) * 31;
      return Arrays.hashCode(data) + result;
   }

   @Override
   public final String toString() {
      return
              "ApplePacket(type=" + type +
              ", session=" + session +
              ", width=" + width +
              ", height=" + height +
              ", pts=" + pts +
              ", data=" + Arrays.toString(data) + ")";
   }
}
