/*
 * Step listener whose every callback does nothing, for callers that want no progress reports.
 */
package com.lanviza.capture;

public class NoOpScreenshotCallback implements OfflineAwareCallback.ScreenshotStepListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int bytes) {

    }

    @Override
    public void onElapsed(long time) {

    }
}
