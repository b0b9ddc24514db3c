// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): util.Clock, the time source of the
// player and the bandwidth meters; DEFAULT reads android.os.SystemClock.
package com.google.android.exoplayer2.util;

import android.os.SystemClock;

public interface Clock {

    Clock DEFAULT = new Clock() {
        @Override
        public long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }

        @Override
        public long uptimeMillis() {
            return SystemClock.uptimeMillis();
        }
    };

    long elapsedRealtime();

    long uptimeMillis();
}
