/*
 * Holds a constant zero offset, set once when the class loads.
 */
package unnamed;

import java.util.TimeZone;

public abstract class TimeZoneConstants {
   public static final int offset;

   static {
      offset = 0;
      TimeZone.getTimeZone("GMT");
   }
}
