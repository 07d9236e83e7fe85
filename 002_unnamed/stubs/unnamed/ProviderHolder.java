// Stand-in for androidx.window's SafeWindowLayoutComponentProvider marker (androidx.window, not
// served); its class loader is the one window extensions are looked up in.
package unnamed;

public interface ProviderHolder {
}
