// Stand-in for Pushwoosh (com.pushwoosh:pushwoosh 4.x/5.x legacy API): PushManager. Keeps the notification
// factory, user id and registration state it is given in memory; there is no push service, so no token or push
// ever arrives.
package com.pushwoosh;

import android.content.Context;

import com.pushwoosh.notification.AbsNotificationFactory;

public class PushManager {

    private static PushManager instance;

    private AbsNotificationFactory notificationFactory;
    private String userId;
    private boolean started;
    private boolean registered;

    private PushManager() {
    }

    public static synchronized PushManager getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void setNotificationFactory(AbsNotificationFactory factory) {
        notificationFactory = factory;
    }

    public synchronized void onStartup(Context context) {
        started = true;
    }

    public synchronized void registerForPushNotifications() {
        registered = true;
    }

    public synchronized void unregisterForPushNotifications() {
        registered = false;
    }

    public synchronized void setUserId(Context context, String userId) {
        this.userId = userId;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized boolean isRegisteredForPushNotifications() {
        return registered;
    }
}
