// Stand-in for io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference (Flutter engine, not
// rebuilt): wraps the activity's lifecycle for plugins.
package io.flutter.embedding.engine.plugins.lifecycle;

public class HiddenLifecycleReference {
    public final Object lifecycle;

    public HiddenLifecycleReference(Object lifecycle) {
        this.lifecycle = lifecycle;
    }

    public Object getLifecycle() {
        return lifecycle;
    }
}
