/*
 * Captures a SystemForegroundService, a notification id and a Notification so posting can be
 * deferred as a Runnable; run() passes the id and the notification to notify on the service's e
 * field.
 */
package app.foreground;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

public final class NotifyRunnable implements Runnable {

  public final SystemForegroundService service;

  public final int notificationId;

  public final Notification notification;

  public NotifyRunnable(SystemForegroundService service, int notificationId,
      Notification notification) {
    this.service = service;
    this.notificationId = notificationId;
    this.notification = notification;
  }

  @Override
  public void run() {
    service.e.notify(notificationId, notification);
  }
}
