/*
 * Hands screenshot work to a task supplied from outside. capture stores the start time and the
 * method, marks the method as external and runs the task. onBitmapReady later finishes the method
 * and reports the bitmap with the elapsed milliseconds. If the task throws, the fallback provider
 * captures the same windows with the same method.
 */
package com.lanviza.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.lanviza.LogTags;
import com.lanviza.session.ScreenshotMethod;

import java.util.function.Consumer;

public class ExternalScreenshotProvider implements ScreenshotProvider {
    private final ScreenshotProvider fallback;
    private final Runnable task;
    private final ScreenshotResultCallback callback;
    private long startTime = 0;
    private ScreenshotMethod captureMethod;

    public ExternalScreenshotProvider(final Runnable task,
                                      final ScreenshotProvider fallback,
                                      final ScreenshotResultCallback callback) {
        this.task = task;
        this.fallback = fallback;
        this.callback = callback;
    }

    @Override
    public void capture(View[] windows, ScreenshotMethod method) {
        try {
            this.startTime = System.currentTimeMillis();
            this.captureMethod = method;
            this.captureMethod.setCaptureMethod(ScreenshotMethod.CaptureMethodType.EXTERNAL);
            this.task.run();
        } catch (Throwable t) {
            Log.e(LogTags.TAG, "Error during taking screenshots by external provider.", t);
            // The fallback gets the same method object, which is already marked external at this
            // point.
            fallback.capture(windows, method);
        }
    }

    /**
     * Must follow capture, because captureMethod and startTime are set only there; before any
     * capture, captureMethod is still null.
     */
    public void onBitmapReady(final Bitmap bitmap) {
        this.captureMethod.finishCapture();
        this.callback.onScreenshot(bitmap, System.currentTimeMillis() - this.startTime);
    }

    /**
     * This provider does not use hidden rectangles, so the supplier is discarded.
     */
    @Override
    public void setRectsProvider(Consumer<Consumer<Rect[]>> rectsProvider) {
        // NOOP
    }
}
