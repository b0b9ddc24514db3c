// Stand-in for CleverTap (com.clevertap.android:clevertap-android-sdk 3.6.4): CleverTapAPI. One in-memory
// instance per process that keeps what it is given (see EventHandler, DataHandler) and sends nothing.
package com.clevertap.android.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public class CleverTapAPI {

    /** Key CleverTap puts in the extras of its own pushes. */
    private static final String NOTIFICATION_TAG = "wzrk_pn";
    /** Key of the message text of a CleverTap push. */
    private static final String NOTIFICATION_MESSAGE = "nm";

    private static CleverTapAPI defaultInstance;

    @Deprecated
    public final EventHandler event = new EventHandler();
    @Deprecated
    public final DataHandler data = new DataHandler();

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (defaultInstance == null) {
            defaultInstance = new CleverTapAPI();
        }
        return defaultInstance;
    }

    /** Tells whether push extras came from CleverTap and whether they carry a message to show. */
    public static NotificationInfo getNotificationInfo(Bundle extras) {
        if (extras == null) {
            return new NotificationInfo(false, false);
        }
        boolean fromCleverTap = extras.containsKey(NOTIFICATION_TAG);
        boolean shouldRender = fromCleverTap && extras.containsKey(NOTIFICATION_MESSAGE);
        return new NotificationInfo(fromCleverTap, shouldRender);
    }

    /** Creates the notification channel (Android O and later; earlier versions have no channels). */
    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
                                                 String channelDescription, int importance, boolean showBadge) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        channel.setShowBadge(showBadge);
        manager.createNotificationChannel(channel);
    }
}
