package unnamed;

public interface PluginDefaults {
   /**
    * Exposes the shared AutomationHost instance as a constant.
    */
   AutomationHost INSTANCE = AutomationHost.INSTANCE;
}
