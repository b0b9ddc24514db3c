// Stand-in for RecyclerViewFastScroller (xyz.danoz:recyclerviewfastscroller:0.1.3; see SectionIndicator): a
// bubble with the section's title that follows the fast scroller's handle and shows only while it is dragged.
package xyz.danoz.recyclerviewfastscroller.sectionindicator.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator;

public abstract class SectionTitleIndicator<T> extends FrameLayout implements SectionIndicator<T> {
    private final TextView titleText;

    public SectionTitleIndicator(Context context) {
        this(context, null);
    }

    public SectionTitleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionTitleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        titleText.setBackgroundColor(Color.DKGRAY);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setAlpha(0f);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    @Override
    public void setProgress(float progress) {
        View parent = (View) getParent();
        if (parent != null) {
            setTranslationY(progress * Math.max(0, parent.getHeight() - getHeight()));
        }
    }

    @Override
    public void animateAlpha(float alpha) {
        animate().alpha(alpha).start();
    }
}
