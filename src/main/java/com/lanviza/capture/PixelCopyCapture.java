/*
 * Captures a list of windows with Android's PixelCopy and draws each copy onto one shared canvas
 * at the window's screen position. For each window, captureAll snapshots the registry's hidden
 * views, invalidates them and the window, and waits for the next draw pass. A draw triggers a
 * delayed copy task, while a one-second timeout counts the window as finished if no draw arrives.
 * The copy targets the single SurfaceView when one is mostly visible, and the whole window
 * otherwise, optionally after asking rectsProvider for the current hidden rectangles. Every
 * finished, failed or timed-out window increments the shared finishedCount, and the step that
 * brings it to the window count reports to the session.
 */
package com.lanviza.capture;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.lanviza.LogTags;
import com.lanviza.util.view.BitmapUtils;
import com.lanviza.util.view.DisplayUtils;
import com.lanviza.util.view.ViewHolderInfo;
import com.lanviza.util.window.StatusBarUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class PixelCopyCapture {

    /**
     * Wait between the observed draw pass and the copy request; for example, a draw seen at time t
     * schedules the copy at t+64 ms.
     */
    private static final long DRAW_DELAY_MS = 64L;
    /**
     * Armed by awaitDraw; if no draw has been seen within one second, the window counts as
     * finished without a copy.
     */
    private static final long PIXEL_COPY_TIMEOUT_MS = 1000L;
    /**
     * A lone SurfaceView is copied on its own only when more than 80% of it is visible; at exactly
     * 0.8 the whole window is copied.
     */
    private static final float MIN_VISIBLE_RATIO = 0.8f;
    /**
     * One list shared by all windows: every hidden view found in any window is added here, later
     * checked for movement and then masked.
     */
    private final SnapshotList snapshots = new SnapshotList();
    /**
     * Shared with PixelCopyFinishListener; reaching views.size() triggers the single report to the
     * session.
     */
    AtomicInteger finishedCount = new AtomicInteger(0);
    /**
     * Starts true and is only ever flipped to false, by the finish listener's compareAndSet, so
     * one bad window invalidates the whole capture.
     */
    AtomicBoolean copySucceeded = new AtomicBoolean(true);
    /**
     * Canvas-sized bitmap that receives the masked rectangles; it is created lazily by the first
     * copy listener and drawn over the canvas only on success.
     */
    Bitmap combinedBitmap = null;
    final Canvas canvas;
    final List<View> views;
    private final boolean forceLayout;
    private final List<ViewHolderInfo> hiddenViewSink;
    private final HiddenViewRegistry hider;
    final Consumer<Consumer<Rect[]>> rectsProvider;
    private final HandlerThread handlerThread;
    final CaptureSession callback;

    public PixelCopyCapture(final Canvas canvas,
                            final List<View> views,
                            final boolean forceLayout,
                            final List<ViewHolderInfo> hiddenViewSink,
                            final HiddenViewRegistry hider,
                            final Consumer<Consumer<Rect[]>> rectsProvider,
                            final HandlerThread handlerThread,
                            final CaptureSession callback) {
        this.canvas = canvas;
        this.views = views;
        this.forceLayout = forceLayout;
        this.hiddenViewSink = hiddenViewSink;
        this.hider = hider;
        this.rectsProvider = rectsProvider;
        this.handlerThread = handlerThread;
        this.callback = callback;
    }

    /**
     * Starts the capture of each window in order; each call returns before its copy finishes,
     * while the view-holder info for each window is appended to the sink at once.
     */
    public void captureAll() {
        for (View view : views) {
            captureWindow(hider, view);
            this.hiddenViewSink.addAll(DisplayUtils.collectViewHolders(view));
        }
    }

    private void captureWindow(final HiddenViewRegistry hider,
                               final View windowView) {
        // A window without a decor view cannot be copied, but it still counts as finished so that
        // the total can reach views.size().
        final Window window = StatusBarUtils.findWindow(windowView, true);

        if (window == null || window.peekDecorView() == null) {
            if (finishedCount.incrementAndGet() >= views.size()) {
                Log.d(LogTags.TAG, "Window is not ready for pixel copy");
                this.callback.fail();
            }
            return;
        }

        // Snapshot and redraw all hidden views
        Set<Integer> hiddenViewIds = hider.getHiddenIds();

        for (final int viewId : hiddenViewIds) {
            for (final View view : DisplayUtils.findViewsById(windowView, viewId)) {
                snapshots.add(new ViewSnapshot(view));

                if (forceLayout) {
                    view.forceLayout();
                }

                view.invalidate();
            }
        }

        final long start = System.currentTimeMillis();

        // Sized to the decor view; PixelCopy fills it, and the finish listener draws it onto the
        // canvas at the decor view's screen offset.
        final Bitmap pixelCopyBitmap = Bitmap.createBitmap(
                window.peekDecorView().getWidth(),
                window.peekDecorView().getHeight(),
                Bitmap.Config.ARGB_8888);

        // The PixelCopy paths need API 26; on older levels the window only counts as finished and
        // fails the capture when it is the last one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final PendingDrawListener drawListener = createDrawListener(
                    window,
                    windowView,
                    pixelCopyBitmap,
                    snapshots,
                    start);

            if (forceLayout) {
                windowView.forceLayout();
            }

            // Invalidating requests a draw pass, which the listener registered next observes.
            windowView.invalidate();
            windowView.getViewTreeObserver().addOnDrawListener(drawListener);

            // Time out if no draw happens
            drawListener.awaitDraw();
        } else {
            // On older API levels nothing is copied, so this window only adds to the count.
            if (finishedCount.incrementAndGet() >= views.size()) {
                Log.d(LogTags.TAG, "Api level error for pixel copy");
                this.callback.fail();
            }
        }
    }

    /**
     * Draw listener with one extra hook that arms the timeout after the listener is registered.
     */
    @SuppressLint("NewApi")
    private abstract static class PendingDrawListener implements ViewTreeObserver.OnDrawListener {
        public abstract void awaitDraw();
    }

    @android.annotation.SuppressLint("NewApi")
    private PendingDrawListener createDrawListener(final Window window,
                                                   final View view,
                                                   final Bitmap bitmap,
                                                   final SnapshotList snapshots,
                                                   final long start) {
        // pending is guarded by this listener's monitor, so only the first of onDraw and the
        // timeout acts; the other finds pending false and does nothing.
        return new PendingDrawListener() {
            final PendingDrawListener listener = this;
            private boolean pending = true;
            private Runnable timeoutTask = new Runnable() {
                @Override
                public void run() {
                    synchronized (listener) {
                        // The timeout counts the window only when no draw was seen; after a draw
                        // it does nothing.
                        final boolean notifyFail = pending;
                        pending = false;

                        if (notifyFail) {
                            if (finishedCount.incrementAndGet() >= views.size()) {
                                Log.d(LogTags.TAG, "Pixel copy timeout");
                                callback.fail();
                            }
                        }
                    }
                }
            };

            private Runnable copyTask = new Runnable() {
                @Override
                public void run() {
                    // Target view based handling
                    if (window.peekDecorView() != null) {
                        try {
                            final List<SurfaceView> surfaceViews = DisplayUtils.findViewsOfType(view, SurfaceView.class);

                            // Exactly one SurfaceView that is more than MIN_VISIBLE_RATIO visible
                            // is copied alone and drawn at 0,0; with zero or several surfaces, or
                            // a mostly hidden one, the whole window is copied.
                            if (surfaceViews.size() == 1 &&
                                    DisplayUtils.getVisibleRatio(surfaceViews.get(0)) > MIN_VISIBLE_RATIO) {
                                requestSurfaceCopy(surfaceViews.get(0), bitmap, snapshots, start);
                            } else {
                                requestWindowCopy(window, bitmap, snapshots, start);
                            }
                        } catch (final IllegalArgumentException ex) {
                            // A copy request that PixelCopy rejects with IllegalArgumentException
                            // still counts this window as finished.
                            if (finishedCount.incrementAndGet() >= views.size()) {
                                Log.d(LogTags.TAG, "Illegal pixel copy request", ex);
                                callback.fail();
                            }
                        }
                    } else {
                        // Target view is not ready for pixel copy
                        if (finishedCount.incrementAndGet() >= views.size()) {
                            Log.d(LogTags.TAG, "Window is not ready for pixel copy");
                            callback.fail();
                        }
                    }
                }
            };

            private Runnable removeTask = new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    // Posted from onDraw rather than called inside it, because ViewTreeObserver
                    // does not allow removing a draw listener during its onDraw dispatch; only the
                    // first draw is needed.
                    view.getViewTreeObserver().removeOnDrawListener(listener);
                }
            };

            @Override
            public void onDraw() {
                synchronized (listener) {
                    // already responded
                    if (!pending) {
                        return;
                    }
                    pending = false;
                    // The copy runs DRAW_DELAY_MS after the first observed draw, and later draws
                    // are ignored.
                    view.postDelayed(copyTask, DRAW_DELAY_MS);
                    view.post(removeTask);
                }
            }

            @Override
            public void awaitDraw() {
                // The timeout is posted on the view's message queue, like the copy and remove
                // tasks.
                view.postDelayed(timeoutTask, PIXEL_COPY_TIMEOUT_MS);
            }
        };
    }

    @android.annotation.SuppressLint("NewApi")
    private synchronized void requestWindowCopy(final Window window,
                                                final Bitmap bitmap,
                                                final SnapshotList snapshots,
                                                final long start) {

        // Copy results arrive on the given handler thread if there is one, otherwise on the main
        // thread.
        final Handler handler = (handlerThread != null)
                ? new Handler(handlerThread.getLooper())
                : new Handler(Looper.getMainLooper());

        final View view = window.peekDecorView();
        final int[] pos = new int[2];
        // The decor view's screen position becomes the draw offset; for example, a dialog window
        // at (40, 300) is drawn at x=40, y=300 on the canvas.
        view.getLocationOnScreen(pos);

        if (this.rectsProvider == null) {
            PixelCopy.request(
                    window,
                    bitmap,
                    createCopyListener(bitmap, pos[0], pos[1], snapshots, null, start, CopyTarget.WINDOW),
                    handler);
        } else {
            // With a rectsProvider, the copy is requested only once the provider delivers the
            // current hidden rectangles, which travel with the listener for comparison after the
            // copy; this branch delivers results on the main looper.
            this.rectsProvider.accept(new Consumer<Rect[]>() {
                public void onRects(Rect[] hiddenRects) {
                    PixelCopy.request(
                            window,
                            bitmap,
                            createCopyListener(bitmap, pos[0], pos[1], snapshots, hiddenRects, start, CopyTarget.WINDOW),
                            new Handler(Looper.getMainLooper()));
                }

                @Override
                public void accept(Rect[] o) {
                    onRects((Rect[]) o);
                }
            });
        }
    }

    /**
     * Same flow as requestWindowCopy, but copies only the SurfaceView and draws it at 0,0; both
     * branches use the same handler here.
     */
    @android.annotation.SuppressLint("NewApi")
    private synchronized void requestSurfaceCopy(final SurfaceView surfaceView,
                                                 final Bitmap bitmap,
                                                 final SnapshotList snapshots,
                                                 final long start) {
        final Handler handler;
        if (handlerThread != null) {
            handler = new Handler(handlerThread.getLooper());
        } else {
            handler = new Handler(Looper.getMainLooper());
        }

        if (this.rectsProvider == null) {
            PixelCopy.request(
                    surfaceView,
                    bitmap,
                    createCopyListener(bitmap, 0, 0, snapshots, null, start, CopyTarget.SURFACE),
                    handler);
        } else {
            this.rectsProvider.accept(new Consumer<Rect[]>() {
                public void onRects(Rect[] hiddenRects) {
                    PixelCopy.request(
                            surfaceView,
                            bitmap,
                            createCopyListener(bitmap, 0, 0, snapshots, hiddenRects, start, CopyTarget.SURFACE),
                            handler);
                }

                @Override
                public void accept(Rect[] o) {
                    onRects((Rect[]) o);
                }
            });
        }
    }

    /**
     * Paints the bounds that each hidden view had before the copy into combinedBitmap, through
     * BitmapUtils.fillRect.
     */
    void drawSnapshots(final Bitmap combinedBitmap,
                       final SnapshotList snapshots) {
        for (final ViewSnapshot snapshot : snapshots) {
            final Rect fillRect = snapshot.initialBounds;
            BitmapUtils.fillRect(combinedBitmap, fillRect);
        }
    }

    /**
     * Paints the rectangles supplied by rectsProvider into combinedBitmap; rectArr must not be
     * null.
     */
    void drawHiddenRects(final Bitmap combinedBitmap,
                         final Rect[] rectArr) {
        for (final Rect rect : rectArr) {
            BitmapUtils.fillRect(combinedBitmap, rect);
        }
    }

    @android.annotation.SuppressLint("NewApi")
    private PixelCopy.OnPixelCopyFinishedListener createCopyListener(final Bitmap bitmap,
                                                                     final int x,
                                                                     final int y,
                                                                     final SnapshotList snapshots,
                                                                     final Rect[] hiddenRects,
                                                                     final long start,
                                                                     final CopyTarget copyTarget) {
        // Created once per capture, on the first copy request, at the canvas size; later windows
        // reuse it.
        if (combinedBitmap == null) {
            combinedBitmap = Bitmap.createBitmap(this.canvas.getWidth(),
                    this.canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }
        return new PixelCopyFinishListener(
                this,
                hiddenRects,
                start,
                snapshots,
                bitmap,
                x,
                y, copyTarget);
    }

    enum CopyTarget {
        WINDOW,
        SURFACE;

        public static CopyTarget fromString(String text) {
            // Lookup by exact constant name, such as "WINDOW"; unknown text makes Enum.valueOf
            // throw IllegalArgumentException.
            return CopyTarget.valueOf(CopyTarget.class, text);
        }
    }
}
