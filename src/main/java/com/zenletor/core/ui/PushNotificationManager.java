package com.zenletor.core.ui;

/**
 * Push registration, the push user id and the notifications shown for downloaded content.
 */
public interface PushNotificationManager {
  void showDownloadNotification(long contentId);
  void setListener(DownloadNotifier listener);
  void registerForPushNotifications();
  void unregisterForPushNotifications();
  void cancelAll();
  void setUserId(long userId);
}
