/*
 * Shows a configurable dialog screen whose icon, title, up to three buttons, colors, text layout
 * and button targets all come from the launching intent's extras, filled in through the nested
 * Builder or by putting the public keys directly. inject sets the layout, binds the views, runs
 * injection and then bindViews, which reads the extras once, keeps the button and back intents in
 * fields, and logs a show event. Each button tap and the back key log a click event and then
 * either start the intent stored for that action or, if none was given, finish the screen (back
 * falls through to the default behaviour). The handlers re-read the extras each time instead of
 * caching them, so they rely on the launching intent carrying a bundle, as Builder.show supplies.
 */
package com.zenletor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.EventProperties;
import com.zenletor.core.ui.screens.StubPresenter;
import com.zenletor.core.ui.screens.StubView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

public class InfoDialogActivity extends BaseActivity<StubView, StubPresenter> implements StubView {

    /**
     * Extra keys shared by Builder, the click handlers and any caller that fills the bundle by
     * hand. Each value must have the type bindViews reads: ints for gravity, size, colors and
     * icon, Intent parcelables for the targets, and booleans for crop and close.
     */
    public static String TEXT_GRAVITY_KEY = "dialog_set_text_gravity";
    public static String TEXT_SIZE_KEY = "dialog_set_text_size";
    public static String POSITIVE_BUTTON_COLOR_KEY = "dialog_positive_button_color";
    public static String POSITIVE_BUTTON_TEXT_COLOR_KEY = "dialog_positive_button_text_color";
    public static String NEGATIVE_BUTTON_COLOR_KEY = "dialog_negative_button_color";
    public static String NEGATIVE_BUTTON_TEXT_COLOR_KEY = "dialog_negative_button_text_color";
    public static String ICON_KEY = "dialog_icon";
    public static String TITLE_KEY = "dialog_text_title";
    public static String POSITIVE_BUTTON_TEXT_KEY = "dialog_positive_button_text";
    public static String NEGATIVE_BUTTON_TEXT_KEY = "dialog_negative_button_text";
    public static String THIRD_BUTTON_TEXT_KEY = "dialog_third_button_text";
    public static String POSITIVE_BUTTON_INTENT_KEY = "dialog_positive_button_intent";
    public static String NEGATIVE_BUTTON_INTENT_KEY = "dialog_negative_button_intent";
    public static String THIRD_BUTTON_INTENT_KEY = "dialog_third_button_intent";
    public static String BACK_BUTTON_INTENT_KEY = "dialog_back_button_intent";
    public static String FORCE_CROP_KEY = "dialog_force_crop";
    public static String ANALYTICS_TITLE_KEY = "dialog_analytics_title";
    public static String ANALYTICS_SOURCE_KEY = "dialog_analytics_source";
    public static String CONTENT_ID_KEY = "dialog_content_id";
    public static String SHOW_CLOSE_TITLE_KEY = "dialog_show_close_title";


    /**
     * ButterKnife.bind(this) fills these fields and wires the click methods below through
     * InfoDialogActivity_ViewBinding; binding throws if an id is missing from the layout.
     */
    @BindView(R.id.dialog_image_view)
    ImageView imageView;
    @BindView(R.id.dialog_title_text_view)
    TextView titleTextView;
    @BindView(R.id.dialog_positive_button)
    Button positiveButton;
    @BindView(R.id.dialog_negative_button)
    Button negativeButton;
    @BindView(R.id.dialog_third_button)
    Button thirdButton;
    @BindView(R.id.button_subscription_close)
    ImageView closeButton;

    /**
     * bindViews reads these from the extras. A null value makes the matching handler finish the
     * activity, or for back run the default back behaviour, instead of starting an activity.
     */
    private Intent positiveIntent;
    private Intent negativeIntent;
    private Intent thirdIntent;
    private Intent backIntent;

    /**
     * Read in inject right after injector.injectInfoDialog(this) and in every click handler;
     * nothing in this class assigns it.
     */
    AnalyticsTracker analytics;

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        // bindViews must run after the bind so the view fields are non-null.
        setContentView(R.layout.activity_info_dialog);
        ButterKnife.bind(this);
        injector.injectInfoDialog(this);
        bindViews();


        // Show event: a missing title or source extra is logged as "unknown" and a missing content
        // id as 0.
        EventProperties properties = new EventProperties();
        properties.put("overlay_title", getIntent().getExtras().getString(ANALYTICS_TITLE_KEY, "unknown"));
        properties.put("overlay_source", getIntent().getExtras().getString(ANALYTICS_SOURCE_KEY, "unknown"));
        properties.put("content_id", getIntent().getExtras().getLong(CONTENT_ID_KEY, 0));
        analytics.trackEvent("ui.dialog.show", "show", properties);

        // A screen view is logged only for the exact title "SubscriptionOverlay"; a missing title
        // reads as "unknown" and never matches.
        if (getIntent().getExtras().getString(ANALYTICS_TITLE_KEY, "unknown").equals("SubscriptionOverlay")) {
            analytics.trackScreenView("SubscriptionOverlay");
        }
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    /**
     * Applies the extras to the views in a fixed order, and later steps can override earlier ones;
     * for example, an explicit TEXT_GRAVITY_KEY replaces the gravity picked in the icon branch.
     * Absent keys leave the layout's defaults in place, except for the text views, which bindText
     * hides.
     */
    private void bindViews() {
        Bundle arguments = getIntent().getExtras();
        // With an icon, the image is shown and the title is aligned top-start. Without one, the
        // image view is removed from layout and the title is centered.
        if (arguments.containsKey(ICON_KEY)) {
            boolean isPortraitMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            imageView.setVisibility(View.VISIBLE);
            // The int is loaded as a drawable resource id. fit() waits until the view is measured
            // and resizes to its bounds, and the scale mode chosen below decides how the aspect
            // ratio is handled.
            RequestCreator placeholder = Picasso.with(this)
                    .load(arguments.getInt(ICON_KEY))
                    .fit();
            // Landscape without FORCE_CROP takes centerInside(). Portrait, or any orientation with FORCE_CROP
            // set, takes centerCrop(). An absent FORCE_CROP reads as false.
            if (!isPortraitMode && !arguments.getBoolean(FORCE_CROP_KEY)) {
                placeholder.centerInside();
            } else {
                placeholder.centerCrop();
            }
            placeholder.into(imageView);
            titleTextView.setGravity(Gravity.START | Gravity.TOP);
        } else {
            imageView.setVisibility(View.GONE);
            titleTextView.setGravity(Gravity.CENTER);
        }
        // The title and each button are hidden unless their key is present. A dialog built with
        // only a title and positive text therefore shows a single button.
        bindText(titleTextView, arguments, TITLE_KEY);
        bindText(positiveButton, arguments, POSITIVE_BUTTON_TEXT_KEY);
        bindText(negativeButton, arguments, NEGATIVE_BUTTON_TEXT_KEY);
        bindText(thirdButton, arguments, THIRD_BUTTON_TEXT_KEY);
        bindButtonColors(positiveButton, arguments, POSITIVE_BUTTON_COLOR_KEY, POSITIVE_BUTTON_TEXT_COLOR_KEY);
        bindButtonColors(negativeButton, arguments, NEGATIVE_BUTTON_COLOR_KEY, NEGATIVE_BUTTON_TEXT_COLOR_KEY);

        // The close button is only ever made visible here. When the flag is false or absent, it
        // keeps the visibility set in the layout.
        if (arguments.getBoolean(SHOW_CLOSE_TITLE_KEY, false)) {
            closeButton.setVisibility(View.VISIBLE);
        }

        if (arguments.containsKey(TEXT_GRAVITY_KEY)) {
            int gravity = arguments.getInt(TEXT_GRAVITY_KEY);
            titleTextView.setGravity(gravity);
        }
        // Title size in sp, defaulting to 30 when TEXT_SIZE_KEY is absent; setTextSize(18) on the
        // Builder yields 18sp.
        int textSize = arguments.getInt(TEXT_SIZE_KEY, 30);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // getParcelable returns null for absent keys, and that null is what selects the finish or
        // default-back path in the handlers.
        positiveIntent = arguments.getParcelable(POSITIVE_BUTTON_INTENT_KEY);
        negativeIntent = arguments.getParcelable(NEGATIVE_BUTTON_INTENT_KEY);
        thirdIntent = arguments.getParcelable(THIRD_BUTTON_INTENT_KEY);
        backIntent = arguments.getParcelable(BACK_BUTTON_INTENT_KEY);
    }

    /**
     * Text views bound this way stay hidden when their key is missing.
     */
    private void bindText(TextView view, Bundle arguments, String key) {
        bindTextWithVisibility(view, arguments, key, false);
    }

    /**
     * First hides or shows the view according to emptyTextVisible. If the key exists, the view is
     * then forced visible, even when the value matches none of the types below; in that case the
     * layout's text stays. A String or other CharSequence, such as the Spannable from setTitle, is
     * set as text. An Integer unboxes to setText(int) and is resolved as a string resource id,
     * which is how the *Res builder setters work.
     */
    private void bindTextWithVisibility(TextView view, Bundle arguments, String key, boolean emptyTextVisible) {
        view.setVisibility(emptyTextVisible ? View.VISIBLE : View.GONE);
        if (arguments.containsKey(key)) {
            Object arg = arguments.get(key);
            if (arg instanceof String) {
                view.setText((String) arg);
            } else if (arg instanceof CharSequence) {
                view.setText((CharSequence) arg);
            } else if (arg instanceof Integer) {
                view.setText((Integer) arg);
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colors are ARGB ints applied as a flat background color and a text color; absent keys keep
     * the layout's styling. The third button is not recolored here.
     */
    private void bindButtonColors(Button button, Bundle arguments, String bgColorKey, String textColorKey) {
        if (arguments.containsKey(bgColorKey)) {
            button.setBackgroundColor(arguments.getInt(bgColorKey));
        }
        if (arguments.containsKey(textColorKey)) {
            button.setTextColor(arguments.getInt(textColorKey));
        }
    }

    /**
     * Logs the back press under the "show" action. It then runs the default back behaviour, or,
     * when a back intent was supplied, starts that intent and leaves this dialog in place.
     */
    @Override
    public void onBackPressed() {
        EventProperties properties = new EventProperties();
        properties.put("overlay_title", getIntent().getExtras().getString(ANALYTICS_TITLE_KEY, "unknown"));
        properties.put("overlay_source", getIntent().getExtras().getString(ANALYTICS_SOURCE_KEY, "unknown"));
        properties.put("button", "back");
        properties.put("content_id", getIntent().getExtras().getLong(CONTENT_ID_KEY, 0));
        analytics.trackEvent("ui.dialog.button_click", "show", properties);

        if (backIntent == null) {
            super.onBackPressed();
        } else {
            startActivity(backIntent);
        }
    }

    /**
     * button_text uses get(...).toString() so both plain and resource-id text can be logged; for a
     * resource id this logs the number, not the resolved string. The button is visible only when
     * its text key exists, so the value is present whenever the button can be tapped.
     */
    @OnClick(R.id.dialog_positive_button)
    public void onPositiveButtonClick() {
        EventProperties properties = new EventProperties();
        properties.put("overlay_title", getIntent().getExtras().getString(ANALYTICS_TITLE_KEY, "unknown"));
        properties.put("overlay_source", getIntent().getExtras().getString(ANALYTICS_SOURCE_KEY, "unknown"));
        properties.put("button", "positive");
        properties.put("button_text", getIntent().getExtras().get(POSITIVE_BUTTON_TEXT_KEY).toString());
        properties.put("content_id", getIntent().getExtras().getLong(CONTENT_ID_KEY, 0));
        analytics.trackEvent("ui.dialog.button_click", "dialog_click", properties);

        // Starting the target does not finish this activity, so returning from it lands back on
        // the dialog.
        if (positiveIntent == null) {
            finish();
        } else {
            startActivity(positiveIntent);
        }
    }

    /**
     * Same flow as onPositiveButtonClick, using the negative button's text key and intent.
     */
    @OnClick(R.id.dialog_negative_button)
    public void onNegativeButtonClick() {

        EventProperties properties = new EventProperties();
        properties.put("overlay_title", getIntent().getExtras().getString(ANALYTICS_TITLE_KEY, "unknown"));
        properties.put("overlay_source", getIntent().getExtras().getString(ANALYTICS_SOURCE_KEY, "unknown"));
        properties.put("button", "negative");
        properties.put("button_text", getIntent().getExtras().get(NEGATIVE_BUTTON_TEXT_KEY).toString());
        properties.put("content_id", getIntent().getExtras().getLong(CONTENT_ID_KEY, 0));
        analytics.trackEvent("ui.dialog.button_click", "dialog_click", properties);

        if (negativeIntent == null) {
            finish();
        } else {
            startActivity(negativeIntent);
        }
    }

    /**
     * Same flow as onPositiveButtonClick, using the third button's text key and intent.
     */
    @OnClick(R.id.dialog_third_button)
    public void onThirdButtonClick() {

        EventProperties properties = new EventProperties();
        properties.put("overlay_title", getIntent().getExtras().getString(ANALYTICS_TITLE_KEY, "unknown"));
        properties.put("overlay_source", getIntent().getExtras().getString(ANALYTICS_SOURCE_KEY, "unknown"));
        properties.put("button", "third");
        properties.put("button_text", getIntent().getExtras().get(THIRD_BUTTON_TEXT_KEY).toString());
        properties.put("content_id", getIntent().getExtras().getLong(CONTENT_ID_KEY, 0));
        analytics.trackEvent("ui.dialog.button_click", "dialog_click", properties);

        if (thirdIntent == null) {
            finish();
        } else {
            startActivity(thirdIntent);
        }
    }

    /**
     * Closes without logging any analytics event, unlike the other exits.
     */
    @OnClick(R.id.button_subscription_close)
    public void onCloseButtonClick() {
        finish();
    }


    /**
     * Collects extras in one Bundle. Each setter writes its key and returns this for chaining, and
     * a repeated call overwrites the earlier value. setTitle and setTitleRes share TITLE_KEY, so
     * whichever is called last wins.
     */
    public static class Builder {

        private Bundle args;

        public Builder() {
            args = new Bundle();
        }

        public Builder setIcon(int icon) {
            args.putInt(ICON_KEY, icon);
            return this;
        }

        public Builder setTitle(Spannable title) {
            args.putCharSequence(TITLE_KEY, title);
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            args.putInt(TITLE_KEY, titleRes);
            return this;
        }


        public Builder setTextGravity(int textGravity) {
            args.putInt(TEXT_GRAVITY_KEY, textGravity);
            return this;
        }

        public Builder setTextSize(int textSize) {
            args.putInt(TEXT_SIZE_KEY, textSize);
            return this;
        }

        public Builder setPositiveButtonTextRes(int res) {
            args.putInt(POSITIVE_BUTTON_TEXT_KEY, res);
            return this;
        }

        public Builder setNegativeButtonTextRes(int res) {
            args.putInt(NEGATIVE_BUTTON_TEXT_KEY, res);
            return this;
        }

        public Builder setPositiveIntent(Intent valueIntent) {
            args.putParcelable(POSITIVE_BUTTON_INTENT_KEY, valueIntent);
            return this;
        }

        public Builder setNegativeIntent(Intent valueIntent) {
            args.putParcelable(NEGATIVE_BUTTON_INTENT_KEY, valueIntent);
            return this;
        }

        public Builder setBackIntent(Intent valueIntent) {
            args.putParcelable(BACK_BUTTON_INTENT_KEY, valueIntent);
            return this;
        }

        /**
         * Returns the live Bundle rather than a copy, so setters called afterwards still change
         * it.
         */
        public Bundle toBundle() {
            return args;
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity context such as an
         * application or service context.
         */
        public void show(Context context) {
            Intent intent = new Intent(context, InfoDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(toBundle());
            context.startActivity(intent);
        }


    }
}
