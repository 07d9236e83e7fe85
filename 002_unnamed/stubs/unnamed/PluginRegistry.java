// Stand-in for io.flutter.embedding.engine.FlutterEngineConnectionRegistry (Flutter engine, not rebuilt):
// adding a plugin attaches it to the engine, and to the activity when one is attached.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public final class PluginRegistry {
    public final EngineHandle engine;
    public final PluginBinding binding;
    public final HashMap<Class<?>, Plugin> plugins = new HashMap<>();
    public BindingHolder activityBinding;

    public PluginRegistry(EngineHandle engine, PluginBinding binding) {
        this.engine = engine;
        this.binding = binding;
    }

    public void add(Plugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            Log.w("FlutterEngineCxnRegstry", "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine (" + engine + ").");
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (plugin instanceof ActivityAttachment && activityBinding != null) {
            ((ActivityAttachment) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public Plugin get(Class<?> pluginClass) {
        return plugins.get(pluginClass);
    }

    public void attachToActivity(Activity activity) {
        if (activityBinding != null) {
            detachFromActivity();
        }
        activityBinding = new BindingHolder(activity);
        for (Plugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAttachment) {
                ((ActivityAttachment) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        for (Plugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAttachment) {
                ((ActivityAttachment) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return activityBinding != null && activityBinding.onActivityResult(requestCode, resultCode, data);
    }

    public void removeAll() {
        detachFromActivity();
        for (Plugin plugin : new ArrayList<>(plugins.values())) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
