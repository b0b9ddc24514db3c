/*
 * Handles the end of one PixelCopy request and folds the result into the shared PixelCopyCapture
 * state. When hidden rectangles were supplied at request time and a rectsProvider exists, it asks
 * the provider again and compares the two sets through ApplyRectsCallback; otherwise it goes
 * straight to onCopyResult. onCopyResult runs under the capture's monitor, updates the shared
 * validity flag, paints masks, and draws the copied pixels onto the canvas at the window offset.
 * The call that finishes the last window then decides between complete and fail.
 */
package com.lanviza.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.PixelCopy;

import com.lanviza.LogTags;
import com.lanviza.session.SessionLog.LogLevel;
import com.lanviza.util.view.DisplayUtils;

class PixelCopyFinishListener implements PixelCopy.OnPixelCopyFinishedListener {
    final PixelCopyCapture capture;
    final Rect[] rects;
    final long startTime;
    final SnapshotList snapshots;
    final Bitmap bitmap;
    final int offsetX;
    final int offsetY;
    final PixelCopyCapture.CopyTarget target;

    PixelCopyFinishListener(PixelCopyCapture capture, Rect[] rects, long startTime, SnapshotList snapshots, Bitmap bitmap, int offsetX, int offsetY, PixelCopyCapture.CopyTarget target) {
        this.capture = capture;
        this.rects = rects;
        this.startTime = startTime;
        this.snapshots = snapshots;
        this.bitmap = bitmap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.target = target;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        if (this.capture.rectsProvider != null && rects != null) {
            if (this.capture.rectsProvider != null) {
                // Fetches the hidden rectangles again after the copy, so that onCopyResult can
                // compare them with the set from request time.
                this.capture.rectsProvider.accept(new ApplyRectsCallback(this, copyResult));
            } else {
                if (this.capture.finishedCount.incrementAndGet() >= this.capture.views.size()) {
                    final long endTime = System.currentTimeMillis();
                    Log.d(LogTags.TAG, "Draw error during external capture " + (endTime - startTime));
                    this.capture.callback.fail();
                }
            }
        } else {
            onCopyResult(copyResult, null, null);
        }
    }

    final void onCopyResult(int copyResult, Rect[] oldRects, Rect[] newRects) {
        // Locks on the capture so that copies finishing for several windows update the canvas,
        // combinedBitmap and counters one at a time.
        synchronized (this.capture) {
            final long endTime = System.currentTimeMillis();

            try {
                // On the direct path both arrays are null; with a provider this compares the
                // request-time rectangles with those fetched after the copy.
                boolean layoutChanged = DisplayUtils.rectsDiffer(oldRects, newRects);

                // Once combined image is invalid, we never consider it to be valid again
                this.capture.copySucceeded.compareAndSet(true, copyResult == PixelCopy.SUCCESS && snapshots.allUnchanged());

                // Apply only valid screenshots
                if (this.capture.copySucceeded.get()) {
                    // If layout changed, overwrite current hidden regions.
                    if (layoutChanged && newRects != null) {
                        // Only the rectangles fetched after the copy are painted, and only when
                        // they differ from the request-time set.
                        this.capture.drawHiddenRects(this.capture.combinedBitmap, newRects);
                    }

                    // Snapshot bounds are painted on every valid copy; the validity check above
                    // includes snapshots.allUnchanged, so the hidden views were still in place.
                    this.capture.drawSnapshots(this.capture.combinedBitmap, this.snapshots);
                }

                // The copied pixels are drawn even when the capture is invalid; a failed copy of
                // any window marks it invalid, and the last window reports the result.
                this.capture.canvas.drawBitmap(this.bitmap, this.offsetX, this.offsetY, null);

                // Finished callback
                if (this.capture.finishedCount.incrementAndGet() >= this.capture.views.size()) {
                    // The last window's own copy result decides first; for example, with two
                    // windows where the second ends in an error code, fail is called even if the
                    // first succeeded.
                    if (copyResult != PixelCopy.SUCCESS) {
                        Log.d(LogTags.TAG, "PixelCopy Result Error " + (endTime - startTime));
                        this.capture.callback.log(LogLevel.I, "PixelCopy result error " + copyResult + ", time: " + (endTime - startTime));
                        this.capture.callback.fail();
                    } else if (!layoutChanged && this.capture.copySucceeded.get()) {
                        final String targetName = this.target == PixelCopyCapture.CopyTarget.WINDOW ? "window" : "window with surface(s)";
                        final String message =
                                "Took a screenshot with " + this.capture.views.size() + " "
                                        + targetName +
                                        ", " + this.snapshots.size() + " hidden views, "
                                        + "time: " + (endTime - startTime);
                        this.capture.callback.log(LogLevel.I, message);
                        this.capture.canvas.drawBitmap(this.capture.combinedBitmap, 0, 0, null);
                        this.capture.callback.complete();
                    } else {
                        // A failed earlier window or a layout change seen here ends the capture as
                        // invalid, even though the pixels were drawn.
                        this.capture.callback.log(LogLevel.I, "Skipping invalid screenshot, time: " + (endTime - startTime));
                        this.capture.callback.fail();
                    }
                }
            } catch (final Throwable ex) {
                // An exception still counts this window as finished, so the count can still reach
                // views.size(); the last window then fails the capture.
                if (this.capture.finishedCount.incrementAndGet() >= this.capture.views.size()) {
                    Log.d(LogTags.TAG, "Draw error during pixel copy " + (endTime - startTime), ex);
                    this.capture.callback.fail();
                }
            }
        }
    }
}
