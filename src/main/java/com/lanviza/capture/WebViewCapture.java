package com.lanviza.capture;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lanviza.recording.capture.callbacks.CaptureCallback;
import com.lanviza.session.SessionLog.LogLevel;
import com.lanviza.util.view.BitmapUtils;
import com.lanviza.util.view.DisplayUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Draws the windows, then asks each visible web view for the elements matching a hidden tag (a
 * CSS selector) and masks them. The session completes once every web view has answered; it fails
 * when one cannot answer in time, so tagged content is never let through unmasked. Main thread.
 */
class WebViewCapture {
    private static final long TIMEOUT_MS = 1000L;
    private static final String SCRIPT = "(function(){var r=[];[%s].forEach(function(s){"
            + "document.querySelectorAll(s).forEach(function(e){var b=e.getBoundingClientRect();"
            + "r.push([b.left,b.top,b.right,b.bottom]);});});return r;})()";

    private final Set<String> tags;
    private final List<View> windows;
    private final CanvasCapture canvasCapture;
    private final CaptureSession session;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Rect> masks = new ArrayList<>();
    private int pending;
    private boolean finished;

    WebViewCapture(Set<String> tags, List<View> windows, CanvasCapture canvasCapture, CaptureSession session) {
        this.tags = tags;
        this.windows = windows;
        this.canvasCapture = canvasCapture;
        this.session = session;
    }

    void start() {
        canvasCapture.capture(new CaptureCallback() {
            @Override
            public void onCaptured() {
                queryWebViews();
            }
        });
    }

    private void queryWebViews() {
        final List<WebView> webViews = new ArrayList<>();
        for (View window : windows) {
            for (WebView webView : DisplayUtils.findViewsOfType(window, WebView.class)) {
                if (DisplayUtils.isVisibleToUser(webView)) {
                    webViews.add(webView);
                }
            }
        }
        pending = webViews.size();
        if (pending == 0) {
            finish(true);
            return;
        }

        final StringBuilder selectors = new StringBuilder();
        for (String tag : tags) {
            selectors.append(selectors.length() == 0 ? "" : ",").append(JSONObject.quote(tag));
        }
        final String script = String.format(SCRIPT, selectors);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(false);
            }
        }, TIMEOUT_MS);

        for (final WebView webView : webViews) {
            final Rect bounds = DisplayUtils.getScreenBounds(webView);
            @SuppressWarnings("deprecation") final float scale = webView.getScale();
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    onElements(bounds, scale, value);
                }
            });
        }
    }

    /**
     * value is the script's result as JSON: element rects in CSS pixels of the web view's
     * viewport, or null when the script did not run.
     */
    private void onElements(Rect bounds, float scale, String value) {
        if (finished) {
            return;
        }
        try {
            final JSONArray elements = new JSONArray(value);
            for (int i = 0; i < elements.length(); i++) {
                final JSONArray element = elements.getJSONArray(i);
                final Rect rect = new Rect(
                        bounds.left + (int) Math.floor(element.getDouble(0) * scale),
                        bounds.top + (int) Math.floor(element.getDouble(1) * scale),
                        bounds.left + (int) Math.ceil(element.getDouble(2) * scale),
                        bounds.top + (int) Math.ceil(element.getDouble(3) * scale));
                if (rect.intersect(bounds)) {
                    masks.add(rect);
                }
            }
        } catch (JSONException e) {
            finish(false);
            return;
        }
        if (--pending == 0) {
            finish(true);
        }
    }

    private void finish(boolean masked) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacksAndMessages(null);

        if (!masked) {
            session.log(LogLevel.I, "Web elements could not be masked, screenshot dropped");
            session.fail();
            return;
        }
        final Canvas canvas = session.getCanvas();
        for (Rect rect : masks) {
            BitmapUtils.fillRect(canvas, rect);
        }
        session.complete();
        session.log(LogLevel.I, "Took a screenshot with " + masks.size() + " hidden web elements");
    }
}
