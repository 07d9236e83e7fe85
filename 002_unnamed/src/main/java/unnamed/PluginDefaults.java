package unnamed;

import java.util.List;

public interface PluginDefaults {
   /**
    * Exposes the shared AutomationHost instance as a constant.
    */
   AutomationHost INSTANCE = AutomationHost.INSTANCE;

   /**
    * AutomationHostApi.runScript: runs the actions on the device at host:port whose identity is
    * deviceIdentity; the callback gets the outcome once the script has ended.
    */
   void runScript(String requestId, String host, long port, String deviceIdentity, List actions, String targetPackage, String orientation, ResultCallback callback);

   /**
    * AutomationHostApi.cancelScript: ends the running script with this request id.
    */
   void cancelScript(String requestId, ResultCallback callback);
}
