package com.lanviza.util.view;

import android.graphics.Rect;

import java.util.List;

/**
 * The screen rectangles of the hidden views of one capture, clipped to the screen.
 */
public class HiddenRegions {
    public final List<Rect> rects;

    public HiddenRegions(List<Rect> rects) {
        this.rects = rects;
    }
}
