package com.galtator.cast.vmos_cast_mobile;


import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.galtator.cast.mobile.nativecast.AppleControlConnectionService;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.EngineHandle;
import unnamed.WirelessCastPlugin;

/** The app's start under Robolectric: MainActivity makes the engine, the application holds it, the plugins attach. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void startRegistersThePluginsAndSetsTheActiveEngine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EngineHandle engine = activity.delegate.engine;
        assertSame(engine, ((VmosCastApplication) activity.getApplication()).activeEngine);
        WirelessCastPlugin plugin = (WirelessCastPlugin) engine.pluginRegistry.get(WirelessCastPlugin.class);
        assertSame(activity, plugin.activity);
        assertNotNull(engine.pluginRegistry.get(SharedPreferencesPlugin.class));
        assertNotNull(engine.pluginRegistry.get(UrlLauncherPlugin.class));
    }

    @Test
    public void engineIsKeptOnlyForAReadyAppleControlSession() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.shouldReleaseEngine());
        // The service guard alone keeps nothing: no Apple control session is open.
        AppleControlConnectionService.sessionGuard.active = true;
        try {
            assertTrue(activity.shouldReleaseEngine());
        } finally {
            AppleControlConnectionService.sessionGuard.active = false;
        }
    }

    @Test
    public void volumeKeysFallThroughWithoutACastSession() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void destroyClearsTheActiveEngineOnlyWhileItIsThisActivitys() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        VmosCastApplication application = (VmosCastApplication) first.get().getApplication();
        first.destroy();
        assertNull(application.activeEngine);

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        EngineHandle newer = new EngineHandle(application);
        application.activeEngine = newer;
        second.destroy();
        assertSame(newer, application.activeEngine);
    }
}
