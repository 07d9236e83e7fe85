package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
  public final DiagnosticsReporter monitor;

  public AppLifecycleCallbacks(DiagnosticsReporter monitor) {
    this.monitor = monitor;
  }

  @Override
  public void onActivityStarted(Activity activity) {
    activity.getClass();
  }

  @Override
  public void onActivityResumed(Activity activity) {
    activity.getClass();
    DiagnosticsReporter monitor = this.monitor;
    monitor.foreground = true;
    DiagnosticsReporter.logEvent(monitor, "app_resumed", "app", null, 12);
    if (this.monitor.started) {
      this.monitor.maybeStartUsageUpload();
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    activity.getClass();
    CopyOnWriteArrayList listeners = LifecycleHooks.listeners;
    LifecycleHooks.onAppPaused();
    DiagnosticsReporter monitor = this.monitor;
    DiagnosticsReporter.logEvent(monitor, "app_paused", "app", null, 12);
    this.monitor.maybeStartUsageUpload();
  }

  @Override
  public void onActivityStopped(Activity activity) {
    activity.getClass();
    DiagnosticsReporter monitor = this.monitor;
    monitor.foreground = false;
    DiagnosticsReporter.logEvent(monitor, "app_stopped", "app", null, 12);
    this.monitor.maybeStartUsageUpload();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
    activity.getClass();
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    activity.getClass();
    bundle.getClass();
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    activity.getClass();
  }
}
