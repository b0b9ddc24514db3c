/*
 * Adds the same spacing on all four sides of each RecyclerView item, given either in pixels or as
 * a dimension resource rounded to whole pixels.
 */
package com.zenletor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;

    }

    public SpacingItemDecoration(Context context, int spacingResourceId) {
        this(context.getResources().getDimensionPixelSize(spacingResourceId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring items each add their own spacing, so 8px gives a 16px gap between two
        // items.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
