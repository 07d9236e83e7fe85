// Stand-in for androidx.window.layout.WindowLayoutInfo as held by an activity's listener (androidx.window, not served).
package unnamed;

public class InitEvent {
}
