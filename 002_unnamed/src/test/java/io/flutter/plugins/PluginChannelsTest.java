package io.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.flutter.plugins.urllauncher.WebViewActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.CertificateValueFactory;
import unnamed.EngineHandle;
import unnamed.ScreencastHandler;

/** The Dart side's calls to the shared_preferences and url_launcher channels, on an engine whose plugins the registrant added. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginChannelsTest {
    private static final String ASYNC = SharedPreferencesPlugin.ASYNC;
    private static final String LEGACY = SharedPreferencesPlugin.LEGACY;
    private final SharedPreferencesPigeonOptions dataStore = new SharedPreferencesPigeonOptions(null, true);
    private EngineHandle engine;

    @Before
    public void start() {
        engine = new EngineHandle(RuntimeEnvironment.getApplication());
        GeneratedPluginRegistrant.registerWith(engine);
    }

    private List call(String channel, CertificateValueFactory codec, Object... args) {
        Object[] reply = new Object[1];
        engine.messenger.send(channel, codec.encodeMessage(Arrays.asList(args)), new ScreencastHandler() {
            @Override
            public void reply(ByteBuffer answer) {
                reply[0] = codec.decodeMessage(answer);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return (List) reply[0];
    }

    private Object prefs(String method, Object... args) {
        List reply = call(ASYNC + method, SharedPreferencesPlugin.CODEC, args);
        assertEquals(reply.toString(), 1, reply.size());
        return reply.get(0);
    }

    @Test
    public void preferencesAreKeptInTheDataStoreFile() {
        prefs("setString", "name", "living room", dataStore);
        prefs("setBool", "dark", true, dataStore);
        prefs("setInt", "count", 3L, dataStore);
        prefs("setDouble", "scale", 1.5, dataStore);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "datastore/FlutterSharedPreferences.preferences_pb");
        assertTrue(file.length() > 0);

        assertEquals("living room", prefs("getString", "name", dataStore));
        assertEquals(1.5, prefs("getDouble", "scale", dataStore));
        Map expected = new HashMap();
        expected.put("dark", true);
        expected.put("count", 3L);
        assertEquals(expected, prefs("getAll", Arrays.asList("dark", "count"), dataStore));

        prefs("clear", Collections.singletonList("dark"), dataStore);
        assertNull(prefs("getBool", "dark", dataStore));
        prefs("clear", null, dataStore);
        assertEquals(Collections.emptyList(), prefs("getKeys", null, dataStore));
    }

    @Test
    public void legacyPreferencesSetListAndRemove() {
        call(LEGACY + "setString", SharedPreferencesPlugin.CODEC, "flutter.host", "10.0.0.2");
        call(LEGACY + "setDeprecatedStringList", SharedPreferencesPlugin.CODEC, "flutter.recent", Arrays.asList("a", "b"));
        Map all = (Map) call(LEGACY + "getAll", SharedPreferencesPlugin.CODEC, "flutter.", null).get(0);
        assertEquals("10.0.0.2", all.get("flutter.host"));
        assertEquals(Arrays.asList("a", "b"), all.get("flutter.recent"));
        call(LEGACY + "remove", SharedPreferencesPlugin.CODEC, "flutter.host");
        assertEquals(Collections.singleton("flutter.recent"),
                ((Map) call(LEGACY + "getAll", SharedPreferencesPlugin.CODEC, "flutter.", null).get(0)).keySet());
    }

    @Test
    public void keyOfTheWrongTypeIsAnsweredAsAnError() {
        prefs("setString", "volume", "loud", dataStore);
        List reply = call(ASYNC + "getBool", SharedPreferencesPlugin.CODEC, "volume", dataStore);
        assertEquals(3, reply.size());
        assertEquals("ClassCastException", reply.get(0));
    }

    @Test
    public void urlLaunchesInTheBrowserAndInTheAppWebView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List noActivity = call(UrlLauncherPlugin.API + "launchUrl", UrlLauncherPlugin.CODEC, "https://example.com/help", new HashMap());
        assertEquals("NO_ACTIVITY", noActivity.get(0));

        engine.pluginRegistry.attachToActivity(activity);
        assertEquals(Collections.singletonList(true),
                call(UrlLauncherPlugin.API + "launchUrl", UrlLauncherPlugin.CODEC, "https://example.com/help", new HashMap()));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/help", browser.getDataString());

        assertEquals(Collections.singletonList(true), call(UrlLauncherPlugin.API + "openUrlInApp", UrlLauncherPlugin.CODEC,
                "https://example.com/terms", false, Arrays.asList(true, false, new HashMap()), Arrays.asList(false)));
        Intent inApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("https://example.com/terms", inApp.getStringExtra(WebViewActivity.URL_EXTRA));
    }
}
