/*
 * Maps each analytics sink call onto Crashlytics: errors become logged exceptions, putString
 * becomes a log line, and logEvent and the typed put methods become key-value entries.
 */
package com.branovex.sdk.crashlytics;

import com.branovex.analytics.AnalyticsSink;
import com.crashlytics.android.Crashlytics;

/**
 * An analytics sink that forwards errors and values to Crashlytics
 *
 */
public class CrashlyticsReporter implements AnalyticsSink {

    @Override
    public void reportError(Throwable error) {
        Crashlytics.logException(error);
    }

    @Override
    public void putString(String key, String value) {
        Crashlytics.log(formatMessage(key, value));
    }

    @Override
    public void logEvent(String key, String value) {
        Crashlytics.setString(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        Crashlytics.setInt(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        Crashlytics.setDouble(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        Crashlytics.setBool(key, value);
    }

    /**
     * For key "state" and message "ready" this yields "[state] ready"; a null message prints as
     * "null".
     */
    private static String formatMessage(String key, String message){
        return String.format("[%s] %s", key, message);
    }
}
