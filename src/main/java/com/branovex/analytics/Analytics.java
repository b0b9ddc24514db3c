package com.branovex.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the SDK's errors, events and values to every registered {@link AnalyticsSink}.
 */
public final class Analytics {

    private static final List<AnalyticsSink> sinks = new CopyOnWriteArrayList<>();

    private Analytics() {
    }

    public static void addSink(AnalyticsSink sink) {
        sinks.add(sink);
    }

    public static void reportError(Throwable error) {
        for (AnalyticsSink sink : sinks) {
            sink.reportError(error);
        }
    }

    public static void logEvent(String key, String value) {
        for (AnalyticsSink sink : sinks) {
            sink.logEvent(key, value);
        }
    }

    public static void putString(String key, String value) {
        for (AnalyticsSink sink : sinks) {
            sink.putString(key, value);
        }
    }

    public static void putInt(String key, int value) {
        for (AnalyticsSink sink : sinks) {
            sink.putInt(key, value);
        }
    }

    /** Sinks have no long values: a long is handed on as a double. */
    public static void putLong(String key, long value) {
        for (AnalyticsSink sink : sinks) {
            sink.putDouble(key, value);
        }
    }

    public static void putBoolean(String key, boolean value) {
        for (AnalyticsSink sink : sinks) {
            sink.putBoolean(key, value);
        }
    }
}
