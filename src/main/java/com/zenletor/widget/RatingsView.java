package com.zenletor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.zenletor.core.support.UiHelpers;
import com.zenletor.plus.R;

/**
 * Thumbs up and down for a title: the user's own rating lights one thumb, and the share of the
 * community's ups and downs is written next to each.
 */
public class RatingsView extends LinearLayout {

    public interface RatingsUpClickListener {
        void onRatingsUpClicked();
    }

    public interface RatingsDownClickListener {
        void onRatingsDownClicked();
    }

    private final ImageView upButton;
    private final ImageView downButton;
    private final TextView upText;
    private final TextView downText;

    public RatingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_ratings, this, true);
        upButton = findViewById(R.id.ratings_up_button);
        downButton = findViewById(R.id.ratings_down_button);
        upText = findViewById(R.id.ratings_up_text);
        downText = findViewById(R.id.ratings_down_text);
    }

    /**
     * rating is 1 (up), -1 (down) or 0 (none); the thumb not chosen takes inactiveColor.
     */
    public void setUserRating(int rating, @ColorRes int inactiveColor) {
        upButton.setImageDrawable(UiHelpers.companion.loadTintedDrawable(getContext(), R.drawable.ic_thumb_up_white_24px,
                rating > 0 ? R.color.rating_selected : inactiveColor));
        downButton.setImageDrawable(UiHelpers.companion.loadTintedDrawable(getContext(), R.drawable.ic_thumb_down_white_24px,
                rating < 0 ? R.color.destructive_text : inactiveColor));
    }

    /**
     * up and down are percentages of the votes; count, the number of votes, is not shown.
     */
    public void setCommunityRatings(int up, int down, int count) {
        upText.setText(getContext().getString(R.string.rating_percent, up));
        downText.setText(getContext().getString(R.string.rating_percent, down));
    }

    public void setRatingsUpOnClickListener(RatingsUpClickListener listener) {
        upButton.setOnClickListener(listener == null ? null : v -> listener.onRatingsUpClicked());
    }

    public void setRatingsDownOnClickListener(RatingsDownClickListener listener) {
        downButton.setOnClickListener(listener == null ? null : v -> listener.onRatingsDownClicked());
    }
}
