package com.lanviza.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.lanviza.recording.capture.callbacks.CaptureCallback;
import com.lanviza.util.view.BitmapUtils;
import com.lanviza.util.view.DisplayUtils;
import com.lanviza.util.view.ViewHolderInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Draws each window onto the canvas at its place on screen and masks that window's hidden views
 * before the next window is drawn, so a window above is not masked for views below it. Runs
 * synchronously on the main thread.
 */
class CanvasCapture {
    private final Canvas canvas;
    private final List<View> windows;
    private final List<ViewHolderInfo> viewHolders;
    private final HiddenViewRegistry registry;
    private final CaptureSettings settings;

    CanvasCapture(Canvas canvas,
                  List<View> windows,
                  List<ViewHolderInfo> viewHolders,
                  HiddenViewRegistry registry,
                  CaptureSettings settings) {
        this.canvas = canvas;
        this.windows = windows;
        this.viewHolders = viewHolders;
        this.registry = registry;
        this.settings = settings;
    }

    void capture(CaptureCallback callback) {
        for (View window : windows) {
            final Rect bounds = DisplayUtils.getScreenBounds(window);
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            draw(window);
            canvas.restore();

            for (Rect rect : DisplayUtils.computeHiddenRegions(Collections.singletonList(window),
                    registry, canvas.getWidth(), canvas.getHeight(), new HashSet<String>()).rects) {
                BitmapUtils.fillRect(canvas, rect);
            }
            viewHolders.addAll(DisplayUtils.collectViewHolders(window));
        }

        if (callback != null) {
            callback.onCaptured();
        }
    }

    @SuppressWarnings("deprecation")
    private void draw(View window) {
        if (settings.drawCacheEnabled) {
            window.buildDrawingCache();
            final Bitmap cache = window.getDrawingCache();
            if (cache != null) {
                canvas.drawBitmap(cache, 0, 0, null);
                window.destroyDrawingCache();
                return;
            }
        }
        window.draw(canvas);
    }
}
