// Stand-in for androidx.lifecycle.Lifecycle (androidx lifecycle AAR, not served): the activity's
// lifecycle that the plugin binding wraps in a HiddenLifecycleReference. No member is called.
package unnamed;

public abstract class ActivityLifecycle {
}
