package com.zenletor.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenletor.core.support.UiHelpers;
import com.zenletor.plus.R;

/**
 * The first tab of the home screen (collections): its icon and title take the selected colour while
 * the tab is active.
 */
public class RokTabView extends FrameLayout {
    private final ImageView iconImageView;
    private final TextView titleTextView;

    public RokTabView(Context context) {
        super(context);
        inflate(context, R.layout.widget_rok_tab, this);
        iconImageView = findViewById(R.id.icon_image_view);
        titleTextView = findViewById(R.id.title_text_view);
        setActive(false);
    }

    public void setActive(boolean active) {
        int colorId = active ? R.color.tab_selected : R.color.tab_unselected;
        iconImageView.setImageDrawable(UiHelpers.companion.loadTintedDrawable(getContext(), R.drawable.ic_collections, colorId));
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }
}
