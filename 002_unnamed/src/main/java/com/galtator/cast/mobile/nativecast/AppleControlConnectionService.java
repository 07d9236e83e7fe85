/*
 * Runs a foreground service with an ongoing low-importance notification while the session tracked
 * by the shared sessionGuard belongs to it. Each start intent carries an "owner" token, and the
 * notification is posted only when that token equals sessionGuard.owner while the guard is active.
 * The accepted token is remembered in ownerId. When a start fails or the service is destroyed, and
 * this service still holds the current owner, it deactivates the guard, drops and cancels the
 * task, and raises owner by one. That makes any earlier token stale: owner 7 is accepted, released
 * to 8, and a later intent carrying 7 just stops the service.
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

import unnamed.CancellableTask;
import unnamed.PendingState;

public final class AppleControlConnectionService extends Service {
  private static final int NOTIFICATION_ID = 1128354644;
  /**
   * Static, so the activity and every service instance see one guard. owner acts as a generation
   * number, and this class only ever raises it.
   */
  public static final PendingState sessionGuard = new PendingState();
  /**
   * Stays -1 until a start is accepted. -1 is also the value read from a null intent or from one
   * without the "owner" extra.
   */
  public long ownerId = -1;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    long startOwner = intent == null ? -1 : intent.getLongExtra("owner", -1);
    // Stop at once unless the guard is active and this intent's owner, or the owner already held,
    // is the current one. A stale owner never posts the notification.
    if (!(sessionGuard.active && startOwner == sessionGuard.owner)) {
      // A stale intent reaching a service that already holds the current owner leaves it running
      // without posting the notification again.
      if (!(sessionGuard.active && ownerId == sessionGuard.owner)) {
        stopSelf(startId);
      }
      return START_NOT_STICKY;
    }
    ownerId = startOwner;
    try {
      NotificationManager manager = getSystemService(NotificationManager.class);
      NotificationChannel channel = new NotificationChannel(
          "vmos_apple_control_connection",
          getString(R.string.apple_control_connection_channel),
          NotificationManager.IMPORTANCE_LOW);
      channel.setShowBadge(false);
      manager.createNotificationChannel(channel);
      Notification.Builder builder = new Notification.Builder(this, channel.getId())
          .setSmallIcon(R.drawable.ic_apple_control_connection)
          .setContentTitle(getString(R.string.apple_control_connection_title))
          .setContentText(getString(R.string.apple_control_connection_description))
          .setCategory(Notification.CATEGORY_SERVICE)
          .setVisibility(Notification.VISIBILITY_PRIVATE)
          .setOngoing(true)
          .setOnlyAlertOnce(true);
      Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
      if (launch != null) {
        PendingIntent activity = PendingIntent.getActivity(
            this,
            0,
            launch,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(activity);
      }
      startForeground(
          NOTIFICATION_ID,
          builder.build(),
          ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
    } catch (Exception ignored) {
      // 仅当本服务仍是当前会话的持有者时释放会话。
      if (sessionGuard.active) {
        long owner = sessionGuard.owner;
        if (ownerId == owner) {
          CancellableTask task = sessionGuard.task;
          sessionGuard.active = false;
          sessionGuard.task = null;
          sessionGuard.owner = owner + 1;
          if (task != null) {
            task.cancel();
          }
        }
      }
      stopSelf(startId);
    }
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    if (sessionGuard.active) {
      long owner = sessionGuard.owner;
      if (ownerId == owner) {
        CancellableTask task = sessionGuard.task;
        sessionGuard.active = false;
        sessionGuard.task = null;
        sessionGuard.owner = owner + 1;
        if (task != null) {
          task.cancel();
        }
      }
    }
    super.onDestroy();
  }
}
