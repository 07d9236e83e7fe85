// Stand-in for io.flutter.plugin.platform.PlatformViewRegistry (Flutter engine, not rebuilt): the registry a
// plugin binding (EngineDependencies) hands to plugins; nothing here calls a member of it.
package unnamed;

public interface PlatformViewRegistry {
}
