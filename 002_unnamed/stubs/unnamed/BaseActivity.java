// Stand-in for io.flutter.embedding.android.FlutterActivity with its FlutterActivityAndFragmentDelegate
// (Flutter engine, not rebuilt). onCreate makes the engine, hands it to the application (its activeEngine
// field, as the app's engine cache), registers the plugins and attaches them to this activity. onDestroy
// detaches them and releases the engine when shouldReleaseEngine() says so.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugins.GeneratedPluginRegistrant;

import java.lang.reflect.Field;

public class BaseActivity extends Activity {
    public final Delegate delegate = new Delegate();

    public static final class Delegate {
        public EngineHandle engine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EngineHandle engine = new EngineHandle(this);
        delegate.engine = engine;
        Application application = getApplication();
        try {
            Field field = application.getClass().getField("activeEngine");
            field.set(application, engine);
        } catch (ReflectiveOperationException ignored) {
            // An application without the field keeps no engine.
        }
        GeneratedPluginRegistrant.registerWith(engine);
        engine.pluginRegistry.attachToActivity(this);
    }

    /** Whether onDestroy releases the engine. */
    public boolean shouldReleaseEngine() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EngineHandle engine = delegate.engine;
        if (engine != null) {
            engine.pluginRegistry.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        EngineHandle engine = delegate.engine;
        boolean release = shouldReleaseEngine();
        super.onDestroy();
        if (engine != null) {
            engine.pluginRegistry.detachFromActivity();
            if (release) {
                engine.destroy();
                delegate.engine = null;
            }
        }
    }
}
