/*
 * Holds fixed numeric limits behind a singleton instance with read-only getters; the values are
 * static and nothing here changes them.
 */
package com.zenletor.core;

public final class Limits {
    public static final Limits instance = new Limits();

    /**
     * 1024 * 1024 = 1,048,576 and 1024 * 1024 * 1024 = 1,073,741,824; both are computed in int
     * range before being widened to double.
     */
    private static double minSize = 1024 * 1024; // 1 MB
    private static double maxSize = 1024 * 1024 * 1024; // 1 GB
    private static int retryCount = 10;
    private static float scale = 5;
    private static int timeoutMillis = 2000;

    private Limits() {
    }

    public final double getMinSize() {
        return minSize;
    }

    public final double getMaxSize() {
        return maxSize;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final float getScale() {
        return scale;
    }

    public final int getTimeoutMillis() {
        return timeoutMillis;
    }
}
