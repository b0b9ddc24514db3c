/*
 * Takes a screenshot of a set of root views into one bitmap and reports it, with hidden regions,
 * layout info and view holders, to a ScreenshotResultCallback. captureWith picks one of three
 * paths. Canvas drawing through CanvasCapture is used below API 26, when web views exist without
 * hidden tags, or when invalidation is off. PixelCopy is used with no web views on API 26 and
 * later, and WebViewCapture when web views and hidden tags both exist. Early failures report nulls
 * directly; later ones go through a CaptureSession whose complete and fail report at most once
 * between them. The setters change one shared CaptureSettings that later captures read.
 */
package com.lanviza.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.lanviza.LogTags;
import com.lanviza.recording.capture.callbacks.CaptureCallback;
import com.lanviza.session.ScreenshotMethod;
import com.lanviza.session.SessionLog.LogLevel;
import com.lanviza.util.Strings.ErrorMessages;
import com.lanviza.util.view.DisplayUtils;
import com.lanviza.util.view.HiddenRegions;
import com.lanviza.util.view.ViewHolderInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Captures screenshots of the app's windows, masking hidden views.
 */
public class ScreenshotCapture implements ScreenshotProvider {
    private final HiddenViewRegistry hiddenRegions;
    private final HandlerThread handlerThread;
    private final ScreenshotResultCallback callback;
    /**
     * Optional supplier of hidden rectangles, passed to each PixelCopyCapture; null means copies
     * are requested without asking for rectangles.
     */
    private Consumer<Consumer<Rect[]>> rectsProvider = null;
    /**
     * Changed in place by the setters; settings.build() is called each time a CanvasCapture is
     * created, and the flags are read directly elsewhere.
     */
    private CaptureSettings settings = new CaptureSettings();

    /**
     * Set once by findRequestLayout; it stays null, together with requestLayoutMethod, when
     * ConstraintLayout cannot be loaded, which turns relayout into a no-op.
     */
    private Class constraintLayoutClass = null;
    private Method requestLayoutMethod = null;

    public ScreenshotCapture(HiddenViewRegistry hiddenRegions, ScreenshotResultCallback callback) {
        this(hiddenRegions, null, callback);
    }

    private void requestLayoutOn(final View view) {
        try {
            // Reflective call on one view; any failure is swallowed, so the loop in
            // requestLayoutHidden goes on with the other views.
            requestLayoutMethod.invoke(view);
        } catch (Throwable e) {
        }
    }

    public void setForceLayout(boolean value) {
        this.settings.forceLayout = value;
    }

    public void setDrawCacheEnabled(boolean value) {
        this.settings.drawCacheEnabled = value;
    }

    public void setInvalidateEnabled(boolean value) {
        this.settings.invalidateEnabled = value;
    }

    public void setLayoutEnabled(boolean value) {
        this.settings.layoutEnabled = value;
    }

    public void setPixelCopyEnabled(boolean value) {
        this.settings.pixelCopyEnabled = value;
    }

    public void setRelayoutEnabled(boolean value) {
        this.settings.relayoutEnabled = value;
    }

    public ScreenshotCapture(HiddenViewRegistry hiddenRegions, HandlerThread ht, ScreenshotResultCallback callback) {
        this.hiddenRegions = hiddenRegions;
        this.handlerThread = ht;
        this.callback = callback;
        findRequestLayout();
    }

    @Override
    public void capture(View[] windows, ScreenshotMethod method) {
        // The boolean becomes forceLayout for the pixel copy path: it is true only when the
        // conversion kept every window, so three windows turned into two views gives false.
        final List<View> viewList = DisplayUtils.toViewList(windows);
        captureWith(
                DisplayUtils.getWidth(viewList),
                DisplayUtils.getHeight(viewList),
                hiddenRegions,
                viewList,
                viewList.size() == windows.length,
                method,
                callback);
    }

    public void setBoundsTracking(boolean enabled) {
        settings.boundsTracking = enabled;
    }

    @Override
    public void setRectsProvider(Consumer<Consumer<Rect[]>> rectsProvider) {
        this.rectsProvider = rectsProvider;
    }

    private void captureWith(final int screenWidth,
                             final int screenHeight,
                             final HiddenViewRegistry hiddenRegions,
                             final List<View> windowList,
                             final boolean requestLayout,
                             final ScreenshotMethod method,
                             final ScreenshotResultCallback callback) {
        try {
            // No windows, or a non-positive size, ends the capture at once with an empty result
            // and zero time.
            if (windowList.isEmpty()) {
                callback.onScreenshotWithRegions(null, null, null, null, 0);
                return;
            }

            if (screenWidth <= 0 || screenHeight <= 0) {
                callback.onScreenshotWithRegions(null, null, null, null, 0);
                return;
            }

            // Create bitmap with content size
            final Bitmap bitmap;
            try {
                // ARGB_8888 takes 4 bytes per pixel, so 1080x2400 needs about 10.4 MB; an
                // allocation failure reports an empty result instead of throwing.
                bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError ex) {
                Log.e(LogTags.TAG, ErrorMessages.OUT_OF_MEMORY, ex);
                callback.onScreenshotWithRegions(null, null, null, null, 0);
                return;
            }

            final int webViewCount = DisplayUtils.countInstances(windowList, WebView.class);
            final Set<String> tags = hiddenRegions.getHiddenTags();
            final List<ViewHolderInfo> shouldRefreshViewHolders = new ArrayList<ViewHolderInfo>();

            // Handed to the pixel copy and web view captures; its methods are synchronized, and
            // isCompleted lets only the first of fail or complete report.
            final CaptureSession session = new CaptureSession() {
                private boolean isCompleted = false;

                // This is the final output bitmap
                private Bitmap outputBitmap = bitmap;

                private long startTime = System.currentTimeMillis();

                @Override
                public synchronized Canvas getCanvas() {
                    // Each call swaps outputBitmap for a mutable copy and recycles the previous
                    // one; complete reports whichever outputBitmap is current.
                    Bitmap newBitmap = outputBitmap.copy(bitmap.getConfig(), true);
                    outputBitmap.recycle();
                    outputBitmap = newBitmap;
                    return new Canvas(newBitmap);
                }

                @Override
                public void log(LogLevel level, String text) {
                    callback.log(level, text);
                }

                @Override
                public synchronized void fail() {
                    if (isCompleted) {
                        return;
                    }

                    method.finishCapture();

                    isCompleted = true;

                    callback.onScreenshotWithRegions(null, null, null, null, 0);
                }

                @Override
                public synchronized void complete() {
                    if (isCompleted) {
                        return;
                    }

                    method.finishCapture();

                    isCompleted = true;

                    Set<String> layoutStack = new HashSet<>();
                    // Fills layoutStack and returns the regions; each is reported only when its
                    // setting is on, so with pixelCopyEnabled false the regions argument is null.
                    HiddenRegions regions = DisplayUtils.computeHiddenRegions(
                            windowList,
                            hiddenRegions,
                            screenWidth,
                            screenHeight,
                            layoutStack);

                    callback.onScreenshotWithRegions(
                            outputBitmap,
                            settings.pixelCopyEnabled ? regions : null,
                            settings.layoutEnabled ? layoutStack : null,
                            shouldRefreshViewHolders,
                            (System.currentTimeMillis() - startTime));
                }
            };

            // The captures draw the screen onto this canvas
            final Canvas canvas = new Canvas(bitmap);

            // Without web views or hidden tags, the web view capture is not needed
            if (webViewCount <= 0 || tags.size() <= 0) {
                /*
                 * Capture each view one by one (canvas)
                 */
                if (Build.VERSION.SDK_INT < 26 || webViewCount > 0 || !settings.invalidateEnabled) {
                    // Canvas path: the session is completed as soon as capture returns, with no
                    // wait for any callback.
                    method.setCaptureMethod(ScreenshotMethod.CaptureMethodType.LEGACY);

                    final CanvasCapture bitmapCapture = new CanvasCapture(
                            canvas,
                            windowList,
                            shouldRefreshViewHolders,
                            hiddenRegions,
                            settings.build());

                    bitmapCapture.capture((CaptureCallback) null);

                    session.complete();
                    session.log(LogLevel.I, "Took a screenshot with 0 hidden web elements");
                } else {
                    /*
                     * android.os.Build.VERSION.SDK_INT >= 26
                     * By using PixelCopy it is possible to capture SurfaceViews which exist in many custom views (i.e. camera)
                     */
                    method.setCaptureMethod(ScreenshotMethod.CaptureMethodType.PIXEL_COPY);

                    // When relayoutEnabled is set, ConstraintLayouts under each window are asked
                    // to lay out again before the copy.
                    requestLayoutAll(windowList);

                    // Receives requestLayout as its forceLayout flag, plus the session, which it
                    // must complete or fail.
                    PixelCopyCapture capture = new PixelCopyCapture(
                            canvas,
                            windowList,
                            requestLayout,
                            shouldRefreshViewHolders,
                            hiddenRegions,
                            rectsProvider,
                            handlerThread,
                            session
                    );

                    // Returns before the copies finish; the session is completed or failed later
                    // from the copy callbacks or a failure path.
                    capture.captureAll();
                }
            } else {
                // Web views with hidden tags: CanvasCapture does the drawing, while WebViewCapture
                // receives the tags, windows and session and drives the capture.
                method.setCaptureMethod(ScreenshotMethod.CaptureMethodType.LEGACY);

                // Hidden tags inside web views are handled by WebViewCapture
                final CanvasCapture webViewCapture = new CanvasCapture(
                        canvas,
                        windowList,
                        shouldRefreshViewHolders,
                        hiddenRegions,
                        settings.build());

                final WebViewCapture capture = new WebViewCapture(tags, windowList, webViewCapture, session);
                capture.start();
            }
        } catch (Throwable e) {
            Log.e(LogTags.TAG, ErrorMessages.CAPTURE_FAILED, e);
            // Any unexpected error still produces one empty result.
            callback.onScreenshotWithRegions(null, null, null, null, 0);
        }
    }

    /**
     * Runs once, from the constructor; a missing class or method leaves both fields null.
     */
    private void findRequestLayout() {
        try {
            constraintLayoutClass = Class.forName("androidx.constraintlayout.widget.ConstraintLayout");
            requestLayoutMethod = constraintLayoutClass.getMethod("requestLayout");
        } catch (Throwable ex) {
        }
    }

    private void requestLayoutHidden(View floatingRoot) {
        // Calls requestLayout on every ConstraintLayout found under the root, but only when
        // relayoutEnabled is set and the reflective lookup succeeded.
        if (this.settings.relayoutEnabled) {
            Class layoutClass = constraintLayoutClass;
            if (null != layoutClass && null != requestLayoutMethod) {
                final List<View> children = DisplayUtils.findViewsOfType(floatingRoot, layoutClass);
                for (final View linearLayout : children) {
                    requestLayoutOn(linearLayout);
                }
            }
        }
    }

    private void requestLayoutAll(List<View> windowsWithHiddenViews) {
        for (final View root : windowsWithHiddenViews) {
            requestLayoutHidden(root);
        }
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        // Stored in the shared settings and picked up by the next CanvasCapture through
        // settings.build().
        this.settings.trackingEnabled = trackingEnabled;
    }
}
