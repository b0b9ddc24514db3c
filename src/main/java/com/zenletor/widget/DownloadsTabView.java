/*
 * A tab view for downloads: it inflates its layout, binds three child views with ButterKnife, and
 * tints the icon and title by the active flag. It also shows a count badge only when the count is
 * positive. setActive recolours right away.
 */
package com.zenletor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenletor.cast.R;
import com.zenletor.core.support.UiHelpers;

public class DownloadsTabView extends FrameLayout {
    /**
     * Starts false, so the colouring applied during construction uses tab_unselected.
     */
    boolean active = false;
    @BindView(R.id.icon_image_view)
    ImageView iconImageView;
    @BindView(com.zenletor.plus.R.id.new_downloads_text_view)
    TextView newDownloadsTextView;
    @BindView(R.id.title_text_view)
    TextView titleViewTextView;

    public DownloadsTabView(Context context) {
        this(context, null);
    }

    public DownloadsTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadsTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
    }

    private void inflateView() {
        LayoutInflater.from(getContext()).inflate(com.zenletor.plus.R.layout.widget_downloads_tab, this, true);
        // Must come before updateColors: the three fields stay null until ButterKnife builds
        // DownloadsTabView_ViewBinding, which fills them.
        ButterKnife.bind(this, this);
        updateColors();
    }

    private void updateColors() {
        int colorId;

        if (active) {
            colorId = com.zenletor.plus.R.color.tab_selected;
        } else {
            colorId = com.zenletor.plus.R.color.tab_unselected;
        }

        // The same colour id tints the icon and colours the title, so both always switch together.
        Drawable drawable = UiHelpers.companion.loadTintedDrawable(getContext(), com.zenletor.plus.R.drawable.ic_downloads, colorId);
        iconImageView.setImageDrawable(drawable);

        titleViewTextView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setActive(boolean active) {
        this.active = active;
        updateColors();
    }

    /**
     * The text is set even when the badge is hidden. For example, 3 shows "3", while 0 or a
     * negative amount hides the badge.
     */
    public void setNewDownloads(int amount) {
        newDownloadsTextView.setText(String.valueOf(amount));
        newDownloadsTextView.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
    }
}
