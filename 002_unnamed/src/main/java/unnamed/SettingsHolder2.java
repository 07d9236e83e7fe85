/*
 * Holds a CastNativeMessageHandler plus a fixed label, and a class-wide DEFAULT_CODEC built lazily
 * from a BaseEngine.
 */
package unnamed;

public final class SettingsHolder2 {
   public final CastNativeMessageHandler delegate;
   public final String label;
   public static final SynchronizedLazy DEFAULT_CODEC = new SynchronizedLazy(new BaseEngine(5));

   public SettingsHolder2(CastNativeMessageHandler delegate) {
      this.delegate = delegate;
      this.label = "";
   }
}
