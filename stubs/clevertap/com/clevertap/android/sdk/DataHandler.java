// Stand-in for CleverTap (com.clevertap.android:clevertap-android-sdk 3.6.4): DataHandler (CleverTapAPI.data).
// Keeps the push registration id it is given in memory.
package com.clevertap.android.sdk;

@Deprecated
public class DataHandler {

    private String gcmRegistrationId;
    private boolean registered;

    DataHandler() {
    }

    public synchronized void pushGcmRegistrationId(String gcmId, boolean register) {
        gcmRegistrationId = gcmId;
        registered = register;
    }

}
