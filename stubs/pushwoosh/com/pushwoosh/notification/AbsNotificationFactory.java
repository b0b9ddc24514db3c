// Stand-in for Pushwoosh (com.pushwoosh:pushwoosh 4.x/5.x legacy API): AbsNotificationFactory, the app's hook
// that turns a push into a notification.
package com.pushwoosh.notification;

import android.app.Activity;
import android.app.Notification;

public abstract class AbsNotificationFactory {

    /** Builds the notification for a push; null shows nothing. */
    public abstract Notification onGenerateNotification(PushData data);

    public abstract void onPushReceived(PushData data);

    public abstract void onPushHandle(Activity activity);
}
