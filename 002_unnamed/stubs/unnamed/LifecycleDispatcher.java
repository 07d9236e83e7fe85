// Stand-in for androidx.lifecycle.LifecycleRegistry (androidx lifecycle, not served): keeps the last
// event handed to it.
package unnamed;

public class LifecycleDispatcher {
    public LifecycleEvent lastEvent;

    public void handleEvent(LifecycleEvent event) {
        this.lastEvent = event;
    }
}
