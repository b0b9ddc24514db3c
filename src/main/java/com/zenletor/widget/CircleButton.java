/*
 * Shows a round button made of a background button and an image, both from an inflated layout
 * bound with ButterKnife. A click on either child goes to one optional listener.
 * setImageResourceId changes the image.
 */
package com.zenletor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenletor.cast.R;

public class CircleButton extends RelativeLayout {
    @BindView(R.id.circle_button_background) Button circleButtonBackground;
    @BindView(R.id.circle_button_image) ImageView circleButtonImage;
    private CircleButtonClickListener clickListener = null;

    public interface CircleButtonClickListener {
        void onClick();
    }

    public CircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor nothing is inflated or bound, so the preview is empty and the bound
        // fields stay null.
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_circle_button, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type. Clicks on both children
     * go to this one listener, and null makes them do nothing.
     */
    public void setOnClickListener(CircleButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @OnClick(R.id.circle_button_background) void onBackgroundClick() {
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    @OnClick(R.id.circle_button_image) void onImageClick() {
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    public void setImageResourceId(int backgroundRes, int imageRes) {
        circleButtonImage.setImageResource(imageRes);
    }
}
