/*
 * Builds a settings row from an inflated layout holding an icon, title, subtitle, divider and
 * three trailing controls, of which viewType picks at most one to show. The type and starting
 * values come from styled attributes at construction, or later from setViewType. The type then
 * drives which control is visible, the row background, and which control setIsEnabled,
 * setCheckedSilently and isChecked act on. A single checked-change listener is attached to both
 * the switch and the checkbox, and is kept so it can be detached and put back.
 */
package com.zenletor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zenletor.plus.R;

public final class AppSettingView extends ConstraintLayout {
    private ImageView imageView;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private View divider;
    private Switch switchButton;
    private CheckBox checkBox;
    private ImageView detailImageView;
    /**
     * Both backgrounds are resolved once in initViews and updateBackground picks between them;
     * listItemBackground can be null if the resource lookup returns none, which
     * shouldUseCustomBackground checks.
     */
    private Drawable whiteBackgroundDrawable;
    private Drawable listItemBackground;
    /**
     * Stays NONE when the view is built without attributes, until setViewType changes it.
     */
    private AppSettingViewType viewType = AppSettingViewType.NONE;
    /**
     * Kept so setCheckedSilently can put it back after removing it from a control.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Attribute values 1, 2 and 3 map to the last three constants; any other value, including the
     * default 0, gives NONE.
     */
    public enum AppSettingViewType {
        NONE,
        SWITCH_VIEW,
        CHECKEDBOX_VIEW,
        DETAILS_VIEW
    }

    public AppSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppSettingView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initViews(context, attr, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // With attachToRoot true, inflate returns this view, so the lookups below search its newly
        // added children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_app_setting, this, true);
        View findViewById = view.findViewById(com.zenletor.cast.R.id.title_text_view);
        this.titleTextView = (TextView) findViewById;
        findViewById = view.findViewById(R.id.subtitle_text_view);
        this.subtitleTextView = (TextView) findViewById;
        findViewById = view.findViewById(R.id.image_view);
        this.imageView = (ImageView) findViewById;
        findViewById = view.findViewById(R.id.switch_button);
        this.switchButton = (Switch) findViewById;
        findViewById = view.findViewById(R.id.checkBox);
        this.checkBox = (CheckBox) findViewById;
        findViewById = view.findViewById(R.id.divider);
        this.divider = findViewById;
        findViewById = view.findViewById(R.id.detail_image_view);
        this.detailImageView = (ImageView) findViewById;
        this.whiteBackgroundDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.white));
        this.listItemBackground = ContextCompat.getDrawable(context, R.drawable.list_item_background);
        // Without attributes nothing is styled and updateVisibility is not called, so control
        // visibility and background stay as the layout gives them until setViewType runs.
        if (attrs != null) {
            // Indices are positions in the AppSettingView styleable: 0 initial checked flag, 1
            // divider visibility, 2 icon, 3 subtitle, 4 title, 5 view type.
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AppSettingView, defStyleAttr, 0);
            this.imageView.setImageDrawable(attributes.getDrawable(2));
            AppSettingViewType type = AppSettingViewType.NONE;
            switch (attributes.getInt(5, 0)) {
                case 1:
                    type = AppSettingViewType.SWITCH_VIEW;
                    break;
                case 2:
                    type = AppSettingViewType.CHECKEDBOX_VIEW;
                    break;
                case 3:
                    type = AppSettingViewType.DETAILS_VIEW;
                    break;
            }
            this.viewType = type;
            // The checked flag only reaches the control of the chosen type, and no listener is
            // attached yet, so no callback fires; e.g. type 2 with the flag true ticks the
            // checkbox and leaves the switch unchecked.
            if (attributes.getBoolean(0, false)) {
                switch (this.viewType) {
                    case SWITCH_VIEW:
                        this.switchButton.setChecked(true);
                        break;
                    case CHECKEDBOX_VIEW:
                        this.checkBox.setChecked(true);
                        break;
                    case NONE:
                    case DETAILS_VIEW:
                    default:
                        break;
                }
            }
            this.titleTextView.setText(attributes.getString(4));
            this.subtitleTextView.setText(attributes.getString(3));
            // The divider is visible when the attribute is absent.
            setDividerVisible(attributes.getBoolean(1, true));
            if (attributes != null) {
                attributes.recycle();
            }
            updateVisibility();
        }
    }

    public final void setTitle(String title) {
        this.titleTextView.setText(title);
    }

    public final void setTitle(int titleRes) {
        String string = getContext().getString(titleRes);
        setTitle(string);
    }

    public final void setSubtitle(int subtitleRes) {
        String string = getContext().getString(subtitleRes);
        setSubtitle(string);
    }

    public final void setSubtitle(String subtitle) {
        this.subtitleTextView.setText(subtitle);
    }

    public final void setIcon(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
    }

    public final void setIcon(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        this.imageView.setImageDrawable(drawable);
    }

    public final void setDividerVisible(boolean visibility) {
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden divider takes no space.
        this.divider.setVisibility(visibility ? 0 : 8);
    }

    /**
     * Changing the type also reruns updateVisibility, which swaps the visible control and the
     * background.
     */
    public final void setViewType(AppSettingViewType viewType) {
        this.viewType = viewType;
        updateVisibility();
    }

    /**
     * Only the current type's control changes; for NONE and DETAILS_VIEW the call does nothing,
     * and a later type change does not carry the enabled state over.
     */
    public final void setIsEnabled(boolean isEnabled) {
        switch (this.viewType) {
            case SWITCH_VIEW:
                this.switchButton.setEnabled(isEnabled);
                return;
            case CHECKEDBOX_VIEW:
                this.checkBox.setEnabled(isEnabled);
                return;
            case NONE:
            case DETAILS_VIEW:
            default:
                return;
        }
    }

    /**
     * Bit 2 of defaultMask forces isToUpdateBackground to true before delegating: mask 2 gives
     * setCheckedSilently(isChecked, true), mask 0 keeps the caller's value. The last argument is
     * ignored.
     */
    public static /* synthetic */ void setCheckedSilently$default(AppSettingView appSettingView, boolean isChecked, boolean isToUpdateBackground, int defaultMask, Object unused) {
        if ((defaultMask & 2) != 0) {
            isToUpdateBackground = true;
        }
        appSettingView.setCheckedSilently(isChecked, isToUpdateBackground);
    }

    /**
     * With isToUpdateBackground false, the stored listener is removed around setChecked and then
     * put back, so the change raises no callback. With true the attached listener stays and is
     * told of the change. NONE and DETAILS_VIEW ignore the call.
     */
    public final void setCheckedSilently(boolean isChecked, boolean isToUpdateBackground) {
        switch (this.viewType) {
            case SWITCH_VIEW:
                if (!isToUpdateBackground) {
                    this.switchButton.setOnCheckedChangeListener(null);
                }
                this.switchButton.setChecked(isChecked);
                if (!isToUpdateBackground) {
                    this.switchButton.setOnCheckedChangeListener(this.onCheckedChangeListener);
                    return;
                }
                return;
            case CHECKEDBOX_VIEW:
                if (!isToUpdateBackground) {
                    this.checkBox.setOnCheckedChangeListener(null);
                }
                this.checkBox.setChecked(isChecked);
                if (!isToUpdateBackground) {
                    this.checkBox.setOnCheckedChangeListener(this.onCheckedChangeListener);
                    return;
                }
                return;
            case NONE:
            case DETAILS_VIEW:
            default:
                return;
        }
    }

    /**
     * NONE and DETAILS_VIEW always report false, since only the switch or checkbox holds a checked
     * state.
     */
    public final boolean isChecked() {
        boolean isChecked = false;
        switch (this.viewType) {
            case SWITCH_VIEW:
                isChecked = this.switchButton.isChecked();
                break;
            case CHECKEDBOX_VIEW:
                isChecked = this.checkBox.isChecked();
                break;
            case NONE:
            case DETAILS_VIEW:
                break;
        }
        return isChecked;
    }

    /**
     * The listener goes on both controls whatever the current type, so it still works after
     * setViewType.
     */
    public final void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
        this.switchButton.setOnCheckedChangeListener(listener);
        this.checkBox.setOnCheckedChangeListener(listener);
    }

    /**
     * Matches by equals against the icon, checkbox, title, subtitle, switch and detail image,
     * visible or not; the divider is not matched.
     */
    public final boolean isChildView(View view) {
        if (view.equals(this.imageView) || view.equals(this.checkBox) || view.equals(this.titleTextView) || view.equals(this.subtitleTextView)) {
            return true;
        }
        if (view.equals(this.switchButton)) {
            return true;
        }
        if (view.equals(this.detailImageView)) {
            return true;
        }
        return false;
    }

    private final void updateBackground() {
        setBackground(shouldUseCustomBackground() ? this.listItemBackground : this.whiteBackgroundDrawable);
    }

    /**
     * Switch and checkbox rows get the white background; NONE and DETAILS_VIEW rows use
     * listItemBackground when it was loaded.
     */
    private final boolean shouldUseCustomBackground() {
        if (this.listItemBackground == null) {
            return false;
        }
        switch (this.viewType) {
            case CHECKEDBOX_VIEW:
            case SWITCH_VIEW:
                return false;
            default:
                return true;
        }
    }

    /**
     * Each type shows exactly one of the checkbox, switch and detail image, and NONE shows none;
     * the background is then refreshed and the view redrawn.
     */
    private final void updateVisibility() {
        switch (this.viewType) {
            case SWITCH_VIEW:
                this.checkBox.setVisibility(8);
                this.switchButton.setVisibility(0);
                this.detailImageView.setVisibility(8);
                break;
            case CHECKEDBOX_VIEW:
                this.checkBox.setVisibility(0);
                this.switchButton.setVisibility(8);
                this.detailImageView.setVisibility(8);
                break;
            case NONE:
                this.checkBox.setVisibility(8);
                this.switchButton.setVisibility(8);
                this.detailImageView.setVisibility(8);
                break;
            case DETAILS_VIEW:
                this.checkBox.setVisibility(8);
                this.switchButton.setVisibility(8);
                this.detailImageView.setVisibility(0);
                break;
        }
        updateBackground();
        invalidate();
    }
}
