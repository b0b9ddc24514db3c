// Stand-in for RecyclerViewFastScroller (xyz.danoz:recyclerviewfastscroller:0.1.3; see SectionIndicator), on
// androidx's RecyclerView: a bar with a handle beside a list. The handle follows the list's scrolling;
// dragging along the bar scrolls the list to the same share of its items, with the section indicator shown.
package xyz.danoz.recyclerviewfastscroller.vertical;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator;

public class VerticalRecyclerViewFastScroller extends FrameLayout {
    private final View handle;
    private RecyclerView recyclerView;
    private SectionIndicator sectionIndicator;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
            moveHandleToPosition(range <= 0 ? 0f : (float) recyclerView.computeVerticalScrollOffset() / range);
        }
    };

    public VerticalRecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        addView(handle, new LayoutParams((int) (6 * density), (int) (48 * density), Gravity.CENTER_HORIZONTAL));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSectionIndicator(SectionIndicator sectionIndicator) {
        this.sectionIndicator = sectionIndicator;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void moveHandleToPosition(float progress) {
        handle.setTranslationY(progress * Math.max(0, getHeight() - handle.getHeight()));
        if (sectionIndicator != null) {
            sectionIndicator.setProgress(progress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (sectionIndicator != null) {
                sectionIndicator.animateAlpha(0f);
            }
            return true;
        }
        if (getHeight() == 0 || recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        float progress = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        int count = recyclerView.getAdapter().getItemCount();
        if (count > 0) {
            recyclerView.scrollToPosition(Math.round(progress * (count - 1)));
        }
        moveHandleToPosition(progress);
        if (sectionIndicator != null) {
            sectionIndicator.animateAlpha(1f);
        }
        return true;
    }
}
