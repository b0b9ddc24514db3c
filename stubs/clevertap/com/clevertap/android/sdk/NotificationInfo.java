// Stand-in for CleverTap (com.clevertap.android:clevertap-android-sdk 3.6.4): NotificationInfo, what
// CleverTapAPI.getNotificationInfo read from push extras.
package com.clevertap.android.sdk;

public final class NotificationInfo {

    public final boolean fromCleverTap;
    public final boolean shouldRender;

    NotificationInfo(boolean fromCleverTap, boolean shouldRender) {
        this.fromCleverTap = fromCleverTap;
        this.shouldRender = shouldRender;
    }
}
