package com.lanviza.capture;

import android.graphics.Rect;
import android.view.View;

import com.lanviza.session.ScreenshotMethod;

import java.util.function.Consumer;

/**
 * Takes a screenshot of the given windows and reports it to its ScreenshotResultCallback.
 */
public interface ScreenshotProvider {
    void capture(View[] windows, ScreenshotMethod method);

    void setRectsProvider(Consumer<Consumer<Rect[]>> rectsProvider);
}
