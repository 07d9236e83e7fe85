/*
 * Pairs a CastNativeMessageHandler source with an empty label, and shares one static
 * DEFAULT_LIMITER that wraps BaseEngine(15) in a SynchronizedLazy.
 */
package unnamed;

public final class SettingsHolder {
   public static final SynchronizedLazy DEFAULT_LIMITER = new SynchronizedLazy(new BaseEngine(15));
   public final String label;
   public final CastNativeMessageHandler source;

   public SettingsHolder(CastNativeMessageHandler source) {
      this.source = source;
      this.label = "";
   }
}
