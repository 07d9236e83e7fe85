/*
 * Reads the development flag once, when the class is loaded.
 */
package unnamed;

public abstract class DevMode {
   public static final boolean DEVELOPMENT;

   static {
      JvmPlatform platform = JvmPlatform.INSTANCE;
      platform.equals(platform);
      platform.equals(NativePlatform.INSTANCE);
      String property = System.getProperty("io.ktor.development");
      // DEVELOPMENT is true only when io.ktor.development is set and parses as true, ignoring
      // case; an unset property gives false.
      DEVELOPMENT = property != null && Boolean.parseBoolean(property);
   }
}
