/*
 * Signals a missing application plugin identified by its registry key; the message is built from
 * the key's name.
 */
package unnamed;

public final class PluginNotInstalledException extends IllegalStateException implements ByteArrays2 {
   public final Registry key;

   public PluginNotInstalledException(Registry key) {
      super();
      Checks2.notNullParam(key, "key");
      this.key = key;
   }

   @Override
   public final Throwable asThrowable() {
      // The copy has the same key and carries this exception as its cause.
      Throwable copy = new PluginNotInstalledException(this.key);
      copy.initCause(this);
      return copy;
   }

   @Override
   public final String getMessage() {

      return MiscUtils.appendPair(new StringBuilder("Application plugin "), this.key.name, " is not installed");
   }
}
