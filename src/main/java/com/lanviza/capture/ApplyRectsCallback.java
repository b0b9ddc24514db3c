/*
 * Takes a second set of hidden rectangles after a pixel copy and passes them, with the copy result
 * and the rectangles captured at request time, to the finish listener for comparison.
 */
package com.lanviza.capture;

import android.graphics.Rect;

import java.util.function.Consumer;

class ApplyRectsCallback implements Consumer<Rect[]> {
    final PixelCopyFinishListener listener;
    final int resultCode;

    ApplyRectsCallback(PixelCopyFinishListener listener, int resultCode) {
        this.listener = listener;
        this.resultCode = resultCode;
    }

    public void applyRects(final Rect[] hiddenRects) {
        // The listener's own rects, fetched when the copy was requested, become the old set, and
        // hiddenRects becomes the new set.
        this.listener.onCopyResult(this.resultCode, this.listener.rects, hiddenRects);
    }

    @Override
    public void accept(Rect[] o) {
        applyRects((Rect[]) o);
    }
}
