package com.branovex.analytics;

/**
 * Receives what the SDK reports through {@link Analytics}.
 */
public interface AnalyticsSink {

    void reportError(Throwable error);

    void putString(String key, String value);

    void logEvent(String key, String value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);
}
