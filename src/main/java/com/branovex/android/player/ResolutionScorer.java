/*
 * getTunnelingSupport returns a resolution code of 1, 2 or 4 for a video format and 0 for anything
 * else, getSpeedAdjustment turns a code into its weight, and the remaining two methods merge and
 * test codes with bitwise operators.
 */
package com.branovex.android.player;

import android.util.Pair;

import com.google.android.exoplayer2.Format;

/**
 * Sorts video formats into low, medium and high resolution flags, each with an associated weight.
 */
public class ResolutionScorer extends RendererCapabilities {
    private static final Pair<Integer, Float> lowEntry = new Pair<>(1, 0.2f);
    private static final Pair<Integer, Float> mediumEntry = new Pair<>(2, 0.5f);
    private static final Pair<Integer, Float> highEntry = new Pair<>(4, 1.0f);


    @Override
    public int getTunnelingSupport(Format format) {
        int trackType = com.google.android.exoplayer2.util.MimeTypes.getTrackType(format.sampleMimeType);
        // track type 2: video
        if (trackType == 2) {
            // Examples: 960x540 gives 1; 1280x540 and 1024x768 give 2, since one side reaching
            // 1280 or 720 is enough; 1920x1080 gives 2; 1920x1200 or 3840x2160 gives 4.
            if (format.width <= 1920 && format.height <= 1080) {
                if (format.width >= 1280 || format.height >= 720) {
                    return mediumEntry.first;
                } else {
                    return lowEntry.first;
                }
            } else {
                return highEntry.first;
            }
        } else {
            return 0;
        }
    }

    @Override
    public float getSpeedAdjustment(int score) {
        if (score == lowEntry.first) {
            return lowEntry.second;
        } else if (score == mediumEntry.first) {
            return mediumEntry.second;
        } else if (score == highEntry.first) {
            return highEntry.second;
        }

        // Codes that are not exactly 1, 2 or 4, such as 0 or a merged 3, get weight 1.0.
        return 1.0f;
    }

    @Override
    public int getFormatSupport(int track, int track2) {
        return track | track2;
    }

    @Override
    public boolean isTrackSupported(int trackType, int formatSupport) {
        // Example: a merged 5 (1|4) tested against 2 gives 5 & 2 = 0, so the result is false.
        return (trackType & formatSupport) != 0;
    }
}
