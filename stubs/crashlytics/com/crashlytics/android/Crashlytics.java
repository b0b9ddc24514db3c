// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics 2.10.1): Crashlytics. Keeps the logged
// exceptions, log lines, keys and user identifier in memory; sends nothing.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {

    private static final List<Throwable> exceptions = new ArrayList<>();
    private static final List<String> logs = new ArrayList<>();
    private static final Map<String, String> keys = new HashMap<>();
    private static String userIdentifier;

    public static synchronized void logException(Throwable throwable) {
        if (throwable != null) {
            exceptions.add(throwable);
        }
    }

    public static synchronized void log(String msg) {
        logs.add(msg);
    }

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static void setInt(String key, int value) {
        setString(key, Integer.toString(value));
    }

    public static void setDouble(String key, double value) {
        setString(key, Double.toString(value));
    }

    public static void setBool(String key, boolean value) {
        setString(key, Boolean.toString(value));
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized Map<String, String> getKeys() {
        return Collections.unmodifiableMap(new HashMap<>(keys));
    }

    public static synchronized String getUserIdentifier() {
        return userIdentifier;
    }
}
