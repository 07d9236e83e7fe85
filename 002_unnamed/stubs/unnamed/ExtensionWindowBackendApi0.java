// Stand-in for androidx.window's ExtensionWindowBackendApi0 (androidx.window, not served): a backend that reports nothing.
package unnamed;

public final class ExtensionWindowBackendApi0 {
}
