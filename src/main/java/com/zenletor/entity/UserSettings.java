/*
 * User preferences: streamingEnable is an int, while the other three settings are booleans.
 */
package com.zenletor.entity;

public class UserSettings {

    public int streamingEnable;

    public boolean wifiDownloadOnly;

    public boolean offlineModeNotificationEnabled;

    public boolean pushNotifications;

}
