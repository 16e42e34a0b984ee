/*
 * Carries a SystemForegroundService and a notification id so the cancel can run later as a
 * Runnable; run() passes the id to cancel on the service's e field.
 */
package app.foreground;

import androidx.work.impl.foreground.SystemForegroundService;

public final class CancelNotificationRunnable implements Runnable {

  public final SystemForegroundService service;

  public final int notificationId;

  public CancelNotificationRunnable(SystemForegroundService service, int notificationId) {
    this.service = service;
    this.notificationId = notificationId;
  }

  @Override
  public void run() {
    service.e.cancel(notificationId);
  }
}
