package com.lanviza.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanviza.LanviZa;
import com.lanviza.session.ScreenshotMethod;
import com.lanviza.session.SessionLog.LogLevel;
import com.lanviza.util.view.DisplayUtils;
import com.lanviza.util.view.HiddenRegions;
import com.lanviza.util.view.ViewHolderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotCaptureTest {
    private Activity activity;
    private View plain;
    private EditText password;
    private View hidden;
    private final HiddenViewRegistry registry = new HiddenViewRegistry();
    private final ScreenshotMethod method = new ScreenshotMethod();
    private Bitmap screenshot;

    private final ScreenshotResultCallback callback = new ScreenshotResultCallback() {
        @Override
        public void onScreenshot(Bitmap bitmap, long durationMs) {
            screenshot = bitmap;
        }

        @Override
        public void onScreenshotWithRegions(Bitmap bitmap, HiddenRegions regions, Set<String> layoutStack,
                                            List<ViewHolderInfo> viewHolders, long durationMs) {
            screenshot = bitmap;
        }

        @Override
        public void log(LogLevel level, String text) {
        }
    };

    @Before
    public void showScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        plain = new View(activity);
        plain.setBackgroundColor(Color.RED);
        password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setBackgroundColor(Color.GREEN);
        hidden = new View(activity);
        hidden.setBackgroundColor(Color.BLUE);
        layout.addView(plain, LinearLayout.LayoutParams.MATCH_PARENT, 60);
        layout.addView(password, LinearLayout.LayoutParams.MATCH_PARENT, 60);
        layout.addView(hidden, LinearLayout.LayoutParams.MATCH_PARENT, 60);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        registry.hide(hidden);
    }

    @After
    public void signOut() {
        LanviZa.setUserId(null);
    }

    private int pixelAt(View view) {
        Rect bounds = DisplayUtils.getScreenBounds(view);
        return screenshot.getPixel(bounds.centerX(), bounds.centerY());
    }

    private void capture(ScreenshotCapture capture) {
        capture.capture(new View[]{activity.getWindow().getDecorView()}, method);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void windowCaptureMasksPasswordFieldAndHiddenView() {
        capture(new ScreenshotCapture(registry, callback));

        assertNotNull(screenshot);
        assertEquals(Color.RED, pixelAt(plain));
        assertEquals(Color.BLACK, pixelAt(password));
        assertEquals(Color.BLACK, pixelAt(hidden));
    }

    @Test
    public void captureIsTaggedWithTheSignedInUser() {
        LanviZa.setUserId("4711");

        capture(new ScreenshotCapture(registry, callback));

        assertEquals("4711", method.getUserId());
    }

    @Test
    public void pixelCopyWithoutRectsProviderCompletesWithHiddenViewMasked() {
        ScreenshotCapture capture = new ScreenshotCapture(registry, callback);
        capture.setInvalidateEnabled(true);

        capture.capture(new View[]{activity.getWindow().getDecorView()}, method);
        // Robolectric runs no frames: draw the one the copy waits for.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(ScreenshotMethod.CaptureMethodType.PIXEL_COPY, method.getCaptureMethod());
        assertNotNull(screenshot);
        assertEquals(Color.RED, pixelAt(plain));
        assertEquals(Color.BLACK, pixelAt(hidden));
    }
}
