/*
 * Keeps one foreground service running while the shared sessionRegistry has cast sessions. A start
 * intent's "owner" must already be a key in sessionRegistry.sessions. Accepted owners are added to
 * activeOwners, and that set is passed to sessionRegistry.release when posting the notification
 * fails or the service is destroyed. An unknown owner is ignored, and it stops the service only
 * once the registry has no sessions left. Removing the app task passes every registered owner to
 * release, not just this instance's owners, and then stops the service. All shown reads of
 * sessions lock on sessionRegistry.
 */
package com.galtator.cast.mobile.nativecast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.galtator.cast.mobile.R;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.Analytics;
import unnamed.ControlPackets;
import unnamed.Server2;
import unnamed.Collections2;

public final class CastConnectionService extends Service {
  private static final int NOTIFICATION_ID = 1128354645;
  public static final ControlPackets lockRegistry = new ControlPackets(26);
  public static final Server2 sessionRegistry = new Server2();
  /**
   * Owners this instance accepted, in insertion order; a repeated owner is stored only once.
   */
  public final LinkedHashSet<Long> activeOwners = new LinkedHashSet<>();

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    long owner = intent == null ? -1 : intent.getLongExtra("owner", -1);
    boolean known;
    // The two registry reads take the lock separately, so the map can change between the
    // membership check and the emptiness check.
    synchronized (sessionRegistry) {
      known = sessionRegistry.sessions.containsKey(owner);
    }
    if (!known) {
      boolean empty;
      synchronized (sessionRegistry) {
        empty = sessionRegistry.sessions.isEmpty();
      }
      // While other sessions are still registered, the service keeps running for them.
      if (empty) {
        stopSelf(startId);
      }
      return START_NOT_STICKY;
    }
    activeOwners.add(owner);
    try {
      NotificationManager manager = getSystemService(NotificationManager.class);
      NotificationChannel channel = new NotificationChannel(
          "vmos_cast_device_connection",
          getString(R.string.cast_connection_channel),
          NotificationManager.IMPORTANCE_LOW);
      channel.setShowBadge(false);
      manager.createNotificationChannel(channel);
      Notification.Builder builder = new Notification.Builder(this, channel.getId())
          .setSmallIcon(R.drawable.ic_apple_control_connection)
          .setContentTitle("VMOS Cast")
          .setContentText(getString(R.string.cast_connection_description))
          .setCategory(Notification.CATEGORY_SERVICE)
          .setVisibility(Notification.VISIBILITY_PRIVATE)
          .setOngoing(true)
          .setOnlyAlertOnce(true);
      Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
      if (launch != null) {
        builder.setContentIntent(PendingIntent.getActivity(
            this,
            0,
            launch,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
      }
      startForeground(
          NOTIFICATION_ID,
          builder.build(),
          ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
    } catch (Exception error) {
      // Reports only the exception's class name, then hands this instance's owners to release
      // before stopping.
      Analytics.report("connection_service_failed", "control",
          Collections.singletonMap("kind", error.getClass().getSimpleName()));
      sessionRegistry.release(Collections2.toSet(activeOwners));
      stopSelf(startId);
    }
    return START_NOT_STICKY;
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    Set owners;
    synchronized (sessionRegistry) {
      // The owner set is built under the lock; release itself runs after the lock is dropped.
      owners = Collections2.toSet(sessionRegistry.sessions.keySet());
    }
    sessionRegistry.release(owners);
    stopSelf();
    super.onTaskRemoved(rootIntent);
  }

  @Override
  public void onDestroy() {
    sessionRegistry.release(Collections2.toSet(activeOwners));
    super.onDestroy();
  }
}
