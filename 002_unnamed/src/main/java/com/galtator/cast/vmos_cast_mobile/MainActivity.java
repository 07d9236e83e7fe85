/*
 * Decides whether the engine is torn down with the activity, forwards volume keys to the wireless
 * cast session, and may clear the application's engine reference on destroy. Both
 * shouldReleaseEngine and dispatchKeyEvent find WirelessCastPlugin by looking up its class in the
 * engine's plugin registry map. Any missing link in that chain counts as no plugin. The engine
 * outlives the activity only in a release package, and only while a connected, ready control
 * session coexists with an active sessionGuard. onDestroy uses that same decision to choose
 * whether to clear the reference.
 */
package com.galtator.cast.vmos_cast_mobile;

import android.app.Activity;
import android.view.KeyEvent;

import com.galtator.cast.mobile.nativecast.AppleControlConnectionService;

import java.util.HashMap;

import unnamed.Plugin;
import unnamed.ErrorReporter;
import unnamed.StringExtensionsKt;
import unnamed.AppleControlSession;
import unnamed.CastSession;
import unnamed.AppleHidController;
import unnamed.CollectionsUtilKt;
import unnamed.WirelessCastPlugin;
import unnamed.PluginRegistry;
import unnamed.BaseActivity;
import unnamed.EngineHandle;

public final class MainActivity extends BaseActivity {
  /**
   * True unless the package name ends in ".integration"; those builds always release the engine.
   */
  public boolean isReleasePackage() {
    String packageName = getPackageName();
    return !StringExtensionsKt.endsWithIgnoreOptionalCase(packageName, false, ".integration");
  }

  // Apple 控制会话仍在前台服务中保持时，不随 Activity 释放引擎。
  @Override
  public boolean shouldReleaseEngine() {
    if (!isReleasePackage()) {
      return true;
    }
    // A null anywhere along engine, registry, plugin, control session or active session falls
    // through to returning true.
    EngineHandle engine = delegate.engine;
    WirelessCastPlugin plugin = null;
    if (engine != null) {
      PluginRegistry pluginRegistry = engine.pluginRegistry;
      if (pluginRegistry != null) {
        HashMap<?, ?> plugins = (HashMap<?, ?>) pluginRegistry.plugins;
        Plugin config = (Plugin)
            plugins.get(WirelessCastPlugin.class);
        if (config instanceof WirelessCastPlugin) {
          plugin = (WirelessCastPlugin) config;
        }
      }
    }
    if (plugin != null) {
      AppleControlSession appleControl = plugin.controlSession;
      if (appleControl != null) {
        AppleHidController session = (AppleHidController) appleControl.activeSession;
        // All five checks must pass; the guard check ties this to AppleControlConnectionService
        // still holding the session.
        if (session != null
            && !session.closed
            && session.connectedDevice != null
            && session.isReady()
            && AppleControlConnectionService.sessionGuard.active) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    EngineHandle engine = delegate.engine;
    WirelessCastPlugin plugin = null;
    if (engine != null) {
      PluginRegistry pluginRegistry = engine.pluginRegistry;
      if (pluginRegistry != null) {
        HashMap<?, ?> plugins = (HashMap<?, ?>) pluginRegistry.plugins;
        Plugin config = (Plugin)
            plugins.get(WirelessCastPlugin.class);
        if (config instanceof WirelessCastPlugin) {
          plugin = (WirelessCastPlugin) config;
        }
      }
    }
    boolean handled = false;
    if (plugin != null) {
      Activity activity = plugin.activity;
      // 仅在窗口有焦点时转发音量键（24/25）的按下与抬起（0/1）。
      if (activity != null
          && activity.hasWindowFocus()
          && CollectionsUtilKt.listOf(new Integer[]{24, 25}).contains(event.getKeyCode())
          && CollectionsUtilKt.listOf(new Integer[]{0, 1}).contains(event.getAction())) {
        Object outcome;
        try {
          CastSession hidController = plugin.session;
          // A missing session gives false, so the event falls through to super. The session
          // consumes the keys only while its key forwarding is on.
          outcome = hidController != null
              && hidController.handleVolumeKey(event.getAction() == 0, event.getKeyCode());
        } catch (Throwable e) {
          outcome = ErrorReporter.failure(e);
        }
        // 失败结果按未处理计。
        handled = outcome instanceof Boolean && (Boolean) outcome;
      }
    }
    // Unhandled keys, including every key outside the volume pair, go to the default dispatch.
    return handled || super.dispatchKeyEvent(event);
  }

  @Override
  public void onDestroy() {
    // The engine and the release decision are read before super.onDestroy runs, so the later
    // comparison uses this activity's values.
    EngineHandle engine = delegate.engine;
    boolean ownsRuntime = shouldReleaseEngine();
    super.onDestroy();
    if (ownsRuntime) {
      VmosCastApplication application = (VmosCastApplication) getApplication();
      // Clears the reference only if it still points to this activity's engine, so a different
      // engine stored there is left in place.
      if (application.activeEngine == engine) {
        application.activeEngine = null;
      }
    }
  }
}
