package com.lanviza.capture;

public interface OfflineAwareCallback {
    /**
     * Steps of taking one screenshot.
     */
    interface ScreenshotStepListener {
        void onStart();

        void onProgress(int bytes);

        void onElapsed(long time);
    }
}
