package com.zenletor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

// Settles any pending scroll on touch down before deciding whether to intercept
public class BetterNestedScrollView extends NestedScrollView {


    public BetterNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN does this, once per gesture, before the base class decides whether
            // to take the touch.
            computeScroll();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
