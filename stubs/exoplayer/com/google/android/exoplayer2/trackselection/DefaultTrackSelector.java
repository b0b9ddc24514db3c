// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): trackselection.DefaultTrackSelector, of
// which the player SDK uses the viewport arithmetic (public in the build it was made with).
package com.google.android.exoplayer2.trackselection;

import android.graphics.Point;

public final class DefaultTrackSelector {

    private DefaultTrackSelector() {
    }

    /**
     * The largest size of the video, kept in proportion, that fits the viewport (turned to match the
     * video's orientation when orientationMayChange).
     */
    public static Point getMaxVideoSizeInViewport(boolean orientationMayChange, int viewportWidth,
            int viewportHeight, int videoWidth, int videoHeight) {
        if (orientationMayChange && ((videoWidth > videoHeight) != (viewportWidth > viewportHeight))) {
            int tempViewportWidth = viewportWidth;
            viewportWidth = viewportHeight;
            viewportHeight = tempViewportWidth;
        }
        if (videoWidth * viewportHeight >= videoHeight * viewportWidth) {
            return new Point(viewportWidth, ceilDivide(viewportWidth * videoHeight, videoWidth));
        } else {
            return new Point(ceilDivide(viewportHeight * videoWidth, videoHeight), viewportHeight);
        }
    }

    private static int ceilDivide(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }
}
