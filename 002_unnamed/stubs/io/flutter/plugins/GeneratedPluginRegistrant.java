// Stand-in for the GeneratedPluginRegistrant that Flutter's build writes for an app (not rebuilt): it adds
// each plugin the app holds to the engine. Plugins are found by class name, so a plugin class that is not
// in this build is skipped, as the generated registrant skips a plugin that fails to load.
package io.flutter.plugins;

import android.util.Log;

import unnamed.EngineHandle;
import unnamed.Plugin;

public final class GeneratedPluginRegistrant {
    public static final String[] PLUGINS = {
            "io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin",
            "io.flutter.plugins.urllauncher.UrlLauncherPlugin",
            "io.flutter.plugins.webviewflutter.WebViewFlutterPlugin",
            "unnamed.WirelessCastPlugin",
    };

    public static void registerWith(EngineHandle engine) {
        for (String name : PLUGINS) {
            Class<?> pluginClass;
            try {
                pluginClass = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                engine.pluginRegistry.add((Plugin) pluginClass.getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                Log.e("GeneratedPluginRegistrant", "Error registering plugin " + name, e);
            }
        }
    }
}
