/*
 * Stand-in for TourGuide (tourguide.tourguide, the Android "TourGuide" tooltip library; no release of it is
 * served by the Maven registry). Only the members the app calls, written from its calls: playOn lays the
 * overlay and the tooltip over the activity's window, cleanUp takes them off. The overlay's hole around the
 * target and the pointer's animation are not drawn.
 */
package tourguide.tourguide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TourGuide {

    public enum Technique { Click }

    public enum MotionType { ClickOnly }

    private final Activity activity;
    private ToolTip toolTip;
    private Overlay overlay;
    private FrameLayout shown;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide motionType(MotionType motionType) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /** Shows the overlay and the tooltip over the window; the tooltip stands at its gravity. */
    public TourGuide playOn(View target) {
        FrameLayout layer = new FrameLayout(activity);
        if (overlay != null) {
            layer.setBackgroundColor(overlay.backgroundColor);
            layer.setOnClickListener(overlay.onClickListener);
            layer.setClickable(overlay.disableClick || overlay.onClickListener != null);
            if (overlay.enterAnimation != null) {
                layer.startAnimation(overlay.enterAnimation);
            }
        }
        if (toolTip != null) {
            TextView text = new TextView(activity);
            text.setText(toolTip.description);
            text.setTextColor(toolTip.textColor);
            text.setBackgroundColor(toolTip.backgroundColor);
            text.setOnClickListener(toolTip.onClickListener);
            layer.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, toolTip.gravity));
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown = layer;
        return this;
    }

    public void cleanUp() {
        if (shown != null) {
            if (overlay != null && overlay.exitAnimation != null) {
                shown.startAnimation(overlay.exitAnimation);
            }
            ((ViewGroup) shown.getParent()).removeView(shown);
            shown = null;
        }
    }
}
