/*
 * Compound view that inflates a bordered prompt row with an icon and a text label. The
 * constructors inflate the layout and apply the optional text attribute. setView then fills the
 * icon, background, border and text from resource ids held in SubscriptionPromptItem.Data.
 */
package com.zenletor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenletor.entity.subscriptions.SubscriptionPromptItem;
import com.zenletor.plus.R;

public class SubscriptionPromptItemView extends RelativeLayout {

    private RelativeLayout container;
    private TextView textView;
    private ImageView imageView;

    public SubscriptionPromptItemView(Context context) {
        this(context, null);
    }

    public SubscriptionPromptItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscriptionPromptItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor nothing is inflated, so the child view fields stay null.
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.subscription_prompt_item, this, true);

        container = (RelativeLayout) findViewById(R.id.subscription_prompt_item_contaner);
        textView = (TextView) findViewById(R.id.subscription_prompt_item_text);
        imageView = (ImageView) findViewById(R.id.subscription_prompt_item_image);

        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.SubscriptionPromptItemView);

        // Index 5 of R.styleable.SubscriptionPromptItemView is read as the initial text and
        // is applied only when the attribute is set.
        String text = style.getString(5);
        if (text != null) {
            textView.setText(text);
        }

        style.recycle();
    }

    public void setView(SubscriptionPromptItem.Data data) {
        // An imageId of 0 skips the icon, leaving its visibility and image as the layout set them.
        if (data.getImageId() != 0) {
            imageView.setVisibility(View.VISIBLE);
            // If setting the resource throws, a placeholder drawable is shown instead.
            try {
                imageView.setImageResource(data.getImageId());
            }
            catch(Exception e) {
                imageView.setImageResource(R.drawable.ic_android_black_24dp);
            }
        }


        GradientDrawable gradientDrawable = new GradientDrawable();
        // Background colour, text and text colour are all resource ids, resolved here through
        // getResources.
        gradientDrawable.setColor(getResources().getColor(data.getBackgroundColor()));
        // Sizes are converted from dp to pixels: at a density of 2.0 the 4dp radius is 8px and the
        // 1dp white stroke is 2px. The int cast truncates, so 1.5 becomes 1.
        gradientDrawable.setCornerRadius(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, getResources().getDisplayMetrics())
        );
        gradientDrawable.setStroke(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, getResources().getDisplayMetrics()),
                getResources().getColor(R.color.white)
        );
        container.setBackground(gradientDrawable);


        textView.setText(getResources().getString(data.getTextId()));
        textView.setTextColor(getResources().getColor(data.getTextColor()));
    }

}
