/*
 * Provides a vertical menu with four rows for high-quality download, data-saver download,
 * streaming and cancel, built once from a layout resource when the view is constructed. initView
 * inflates the rows into this layout, stores them and their labels in fields, and attaches a click
 * listener to each row. Each listener forwards to the matching OptionsListener callback. The owner
 * sets a delegate, fills the size and streaming labels, and shows or hides rows. All row and label
 * fields are filled during construction, so every public method can be called right after the
 * constructor returns.
 */
package com.zenletor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.zenletor.plus.R;

public final class DownloadOptionsMenu extends LinearLayout {
    /**
     * Each view field stays null until initView runs, and every access goes through a null check
     * that throws Kotlin's UninitializedPropertyAccessException.
     */
    private View highQualityView;
    private View saverQualityView;
    /**
     * Replacing this view through setStreamingView redirects showStreamingView and
     * hideStreamingView to the new view, but the click listener stays on the view found in
     * initView.
     */
    public View streamingView;
    private View cancelView;
    private TextView highQualitySizeTextView;
    private TextView saverQualitySizeTextView;
    private TextView streamingTextView;
    /**
     * Nullable and read at click time, so a delegate set after construction still receives clicks;
     * while it is null, clicks on any row do nothing.
     */
    private OptionsListener delegate;

    /**
     * Throws instead of returning null if the field has been cleared, so callers can treat the
     * result as non-null.
     */
    @NotNull
    public final View getStreamingView() {
        View view = this.streamingView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamingView");
        }

        return view;
    }

    /**
     * A null argument is rejected by the Kotlin parameter check before the field changes.
     */
    public final void setStreamingView(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.streamingView = view;
    }

    @Nullable
    public final DownloadOptionsMenu.OptionsListener getDelegate() {
        return this.delegate;
    }

    public final void setDelegate(@Nullable DownloadOptionsMenu.OptionsListener delegate) {
        this.delegate = delegate;
    }

    /**
     * There is no constructor without attributes, so code creating this view directly must supply
     * a non-null AttributeSet; a null context or attrs throws here.
     */
    public DownloadOptionsMenu(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        // Runs last, after the LinearLayout is set up, so the fields are populated before the
        // constructor returns.
        this.initView();
    }

    private final void initView() {
        // With attachToRoot true, the layout's children are added to this LinearLayout and inflate
        // returns this view, so the lookups below search the new children.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.download_options_menu, (ViewGroup)this, true);
        // Vertical orientation stacks the four rows top to bottom inside this view.
        this.setOrientation(LinearLayout.VERTICAL);
        // Each lookup is checked for null, so a layout missing one of these ids fails at
        // construction rather than on a later call.
        View child = view.findViewById(R.id.download_options_menu_high_quality);
        Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.d…ptions_menu_high_quality)");
        this.highQualityView = child;
        child = view.findViewById(R.id.download_options_menu_data_saver);
        Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.d…_options_menu_data_saver)");
        this.saverQualityView = child;
        child = view.findViewById(R.id.download_options_menu_stream);
        Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.d…load_options_menu_stream)");
        this.streamingView = child;
        child = view.findViewById(R.id.download_options_menu_cancel);
        Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.d…load_options_menu_cancel)");
        this.cancelView = child;
        child = view.findViewById(R.id.high_quality_download_size);
        Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.high_quality_download_size)");
        // The cast throws ClassCastException if the view with this id is not a TextView.
        this.highQualitySizeTextView = (TextView)child;
        child = view.findViewById(R.id.data_saver_download_size);
        Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.data_saver_download_size)");
        this.saverQualitySizeTextView = (TextView)child;
        child = view.findViewById(R.id.stream_using_wifi);
        Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.stream_using_wifi)");
        this.streamingTextView = (TextView)child;
        // The four listeners below share one pattern: fetch the current delegate and call only the
        // callback for the row that was clicked.
        child = this.highQualityView;
        if (child == null) {
            Intrinsics.throwUninitializedPropertyAccessException("highQualityView");
        }

        // Clicking the high-quality row calls onHighQualityClicked on the current delegate, if one
        // is set.
        child.setOnClickListener((OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                DownloadOptionsMenu.OptionsListener delegate = DownloadOptionsMenu.this.getDelegate();
                if (delegate != null) {
                    delegate.onHighQualityClicked();
                }

            }
        }));
        child = this.saverQualityView;
        if (child == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saverQualityView");
        }

        child.setOnClickListener((OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                DownloadOptionsMenu.OptionsListener delegate = DownloadOptionsMenu.this.getDelegate();
                if (delegate != null) {
                    delegate.onSaverQualityClicked();
                }

            }
        }));
        child = this.streamingView;
        if (child == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamingView");
        }

        child.setOnClickListener((OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                DownloadOptionsMenu.OptionsListener delegate = DownloadOptionsMenu.this.getDelegate();
                if (delegate != null) {
                    delegate.onStreamingClicked();
                }

            }
        }));
        child = this.cancelView;
        if (child == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cancelView");
        }

        child.setOnClickListener((OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                DownloadOptionsMenu.OptionsListener delegate = DownloadOptionsMenu.this.getDelegate();
                if (delegate != null) {
                    delegate.onCancelClicked();
                }

            }
        }));
    }

    /**
     * The string is shown as given; any formatting, such as a size with its unit, is left to the
     * caller.
     */
    public final void setHighQualitySize(@NotNull String quality) {
        Intrinsics.checkParameterIsNotNull(quality, "quality");
        TextView textView = this.highQualitySizeTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("highQualitySizeTextView");
        }

        textView.setText((CharSequence)quality);
    }

    public final void setSaverQualitySize(@NotNull String quality) {
        Intrinsics.checkParameterIsNotNull(quality, "quality");
        TextView textView = this.saverQualitySizeTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saverQualitySizeTextView");
        }

        textView.setText((CharSequence)quality);
    }

    public final void setStreamingText(@NotNull String streamingText) {
        Intrinsics.checkParameterIsNotNull(streamingText, "streamingText");
        TextView textView = this.streamingTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamingTextView");
        }

        textView.setText((CharSequence)streamingText);
    }

    /**
     * Only makes the row visible. Since nothing here hides the two quality rows or the cancel row,
     * their hidden state can only come from the layout.
     */
    public final void showSaverQualityView() {
        View view = this.saverQualityView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saverQualityView");
        }

        view.setVisibility(VISIBLE);
    }

    public final void showHighQualityView() {
        View view = this.highQualityView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("highQualityView");
        }

        view.setVisibility(VISIBLE);
    }

    /**
     * GONE removes the row from the vertical layout, so the rows below move up, whereas INVISIBLE
     * would keep its space.
     */
    public final void hideStreamingView() {
        View view = this.streamingView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamingView");
        }

        view.setVisibility(GONE);
    }

    public final void showStreamingView() {
        View view = this.streamingView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamingView");
        }

        view.setVisibility(VISIBLE);
    }

    public final void showCancelView() {
        View view = this.cancelView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cancelView");
        }

        view.setVisibility(VISIBLE);
    }

    /**
     * Callback contract with one method per row. Android click listeners run on the main thread,
     * so each callback is invoked there.
     */
    public interface OptionsListener {
        void onHighQualityClicked();

        void onSaverQualityClicked();

        void onStreamingClicked();

        void onCancelClicked();
    }
}
