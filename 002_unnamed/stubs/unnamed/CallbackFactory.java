// Stand-in for androidx.window's ConsumerAdapter (androidx.window, not served): registers a consumer
// of a component's layout info for an activity.
package unnamed;

import android.app.Activity;

import androidx.window.extensions.layout.WindowLayoutComponent;

import kotlin.reflect.KClass;

public interface CallbackFactory {
    ConsumerBinding register(WindowLayoutComponent component, KClass infoClass, Activity activity, LayoutCallback callback);
}
