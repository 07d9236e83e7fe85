// Stand-in for androidx.window.extensions.layout.WindowLayoutComponent (window extensions, not served).
package androidx.window.extensions.layout;

public interface WindowLayoutComponent {
}
