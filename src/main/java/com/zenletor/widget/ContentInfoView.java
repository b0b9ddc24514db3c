/*
 * Shows a horizontal icon-and-text row whose colour is set in one call. Outside the layout editor,
 * construction inflates the layout into this LinearLayout and binds the icon and text with
 * ButterKnife. Clicks on either child go to one optional listener. setInfo sets the icon, tints
 * it, then sets the text and its colour from the same colour resource.
 */
package com.zenletor.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenletor.plus.R;

public class ContentInfoView extends LinearLayout {
    @BindView(R.id.content_info_icon) ImageView contentInfoIcon;
    @BindView(R.id.content_info_text) TextView contentInfoText;

    public interface ContentInfoClickListener {
        void onClick();
    }

    private ContentInfoClickListener clickListener = null;

    public ContentInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_content_info_view, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * With a null listener, clicks on the icon and the text do nothing.
     */
    public void setContentInfoClickListener(ContentInfoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @OnClick(R.id.content_info_icon) void onContentInfoIconClick() {
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    @OnClick(R.id.content_info_text) void onContentInfoTextClick() {
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    /**
     * The icon is set before tintIcon because tintIcon reads the ImageView's current drawable, so
     * iconRes must resolve to a drawable or that read yields null.
     */
    public void setInfo(int iconRes, String text, int colorRes) {
        contentInfoIcon.setImageResource(iconRes);
        tintIcon(contentInfoIcon, colorRes);
        contentInfoText.setText(text);
        contentInfoText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    private void tintIcon(ImageView imageView, int colorRes) {
        // Before Lollipop the drawable is wrapped so it can be tinted, and the wrapper replaces it
        // in the ImageView. mutate keeps the SRC_IN colour filter from reaching other users of the
        // same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(imageView.getDrawable());
            imageView.setImageDrawable(wrapDrawable);
            wrapDrawable.mutate().setColorFilter(ContextCompat.getColor(getContext(), colorRes), PorterDuff.Mode.SRC_IN);
        } else {
            // From Lollipop on the tint is applied to the icon's current drawable after mutating it.
            DrawableCompat.setTint(imageView.getDrawable().mutate(), ContextCompat.getColor(getContext(), colorRes));
        }
    }
}
