// Stand-in for CleverTap (com.clevertap.android:clevertap-android-sdk 3.6.4): EventHandler (CleverTapAPI.event).
// Keeps the notification events it is given in memory.
package com.clevertap.android.sdk;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class EventHandler {

    private final List<Bundle> notificationEvents = new ArrayList<>();

    EventHandler() {
    }

    /** Records a notification event with the push extras. */
    public synchronized void pushNotificationEvent(Bundle extras) {
        if (extras != null) {
            notificationEvents.add(new Bundle(extras));
        }
    }

}
