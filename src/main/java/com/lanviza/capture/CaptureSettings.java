package com.lanviza.capture;

/**
 * Switches of ScreenshotCapture; a capture works on a copy made by build(), so changing them does
 * not affect one that is running.
 */
class CaptureSettings implements Cloneable {
    boolean forceLayout;
    boolean drawCacheEnabled;
    boolean invalidateEnabled;
    boolean layoutEnabled;
    boolean pixelCopyEnabled;
    boolean relayoutEnabled;
    boolean boundsTracking;
    boolean trackingEnabled;

    CaptureSettings build() {
        try {
            return (CaptureSettings) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
