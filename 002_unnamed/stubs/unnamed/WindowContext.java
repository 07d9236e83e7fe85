// Stand-in for the executor argument of androidx.window's layout listener registration (androidx.window, not served).
package unnamed;

public interface WindowContext {
}
