/*
 * Shows the state of one download as a clickable icon, optionally wrapped in a circular progress
 * ring. The constructor loads the six state icons and creates six click listeners once; initView
 * then inflates the layout, finds the icon and the ring, and calls reset. Each show method first
 * calls reset, which clears every listener, the icon and the progress. It then sets one icon,
 * attaches the matching listener, and for pause and resume also fills the ring. Every listener
 * forwards to one ProgressActionListener callback, so the callback a click reaches depends on the
 * last show method called.
 */
package com.zenletor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.zenletor.plus.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadProgressView extends FrameLayout {
    /**
     * After inflation this holds this view itself, because the layout is attached to this
     * FrameLayout.
     */
    private View view;
    private ImageView imageView;
    private DonutProgress progressBar;
    /**
     * Read at click time; with no delegate set, clicks are ignored.
     */
    @Nullable
    private DownloadProgressView.ProgressActionListener delegate;
    /**
     * Icons resolved once per view and reused by each state change instead of being loaded on
     * every show call.
     */
    private final Drawable pauseDrawable;
    private final Drawable resumeDrawable;
    private final Drawable queuedDrawable;
    private final Drawable playDrawable;
    private final Drawable actionDrawable;
    private final Drawable errorDrawable;
    /**
     * Listener instances are created once. reset detaches them and the show methods reattach the
     * one matching the new state.
     */
    private final OnClickListener pauseClickListener;
    private final OnClickListener resumeClickListener;
    private final OnClickListener queuedClickListener;
    private final OnClickListener playClickListener;
    private final OnClickListener actionClickListener;
    private final OnClickListener errorClickListener;

    @Nullable
    public final DownloadProgressView.ProgressActionListener getDelegate() {
        return this.delegate;
    }

    public final void setDelegate(@Nullable DownloadProgressView.ProgressActionListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Unlike DownloadOptionsMenu, attrs may be null. Every final field is assigned before initView
     * runs, and initView ends with reset, so a new view starts blank.
     */
    public DownloadProgressView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_download_bar_pause_48);
        this.pauseDrawable = drawable;
        drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_download_bar_resume_48);
        this.resumeDrawable = drawable;
        drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_download_bar_queued_48);
        this.queuedDrawable = drawable;
        drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_download_bar_play_48);
        this.playDrawable = drawable;
        drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_download_bar_action_48);
        this.actionDrawable = drawable;
        drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_download_bar_error_48);
        this.errorDrawable = drawable;
        // Each listener looks up the delegate when clicked and calls only its own callback, for
        // example onPauseClicked here.
        this.pauseClickListener = (OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                DownloadProgressView.ProgressActionListener delegate = DownloadProgressView.this.getDelegate();
                if (delegate != null) {
                    delegate.onPauseClicked();
                }

            }
        });
        this.resumeClickListener = (OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                DownloadProgressView.ProgressActionListener delegate = DownloadProgressView.this.getDelegate();
                if (delegate != null) {
                    delegate.onResumeClicked();
                }

            }
        });
        this.queuedClickListener = (OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                DownloadProgressView.ProgressActionListener delegate = DownloadProgressView.this.getDelegate();
                if (delegate != null) {
                    delegate.onQueuedClicked();
                }

            }
        });
        this.playClickListener = (OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                DownloadProgressView.ProgressActionListener delegate = DownloadProgressView.this.getDelegate();
                if (delegate != null) {
                    delegate.onPlayClicked();
                }

            }
        });
        this.actionClickListener = (OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                DownloadProgressView.ProgressActionListener delegate = DownloadProgressView.this.getDelegate();
                if (delegate != null) {
                    delegate.onActionClicked();
                }

            }
        });
        this.errorClickListener = (OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                DownloadProgressView.ProgressActionListener delegate = DownloadProgressView.this.getDelegate();
                if (delegate != null) {
                    delegate.onErrorClicked();
                }

            }
        });
        this.initView();
    }

    private final void initView() {
        // With attachToRoot true, inflate returns this FrameLayout, so the stored view and the
        // view that reset clears listeners from are this object.
        View inflated = LayoutInflater.from(this.getContext()).inflate(R.layout.download_progress_view, (ViewGroup)this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "LayoutInflater.from(cont…rogress_view, this, true)");
        this.view = inflated;
        View root = this.view;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        View child = root.findViewById(R.id.action_image_view);
        Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.action_image_view)");
        this.imageView = (ImageView)child;
        root = this.view;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        // The cast throws ClassCastException if the view with this id is not a DonutProgress.
        child = root.findViewById(com.facebook.R.id.progress_bar);
        Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.progress_bar)");
        this.progressBar = (DonutProgress)child;
        // Starting from reset puts a new view in the same blank state the show methods start from.
        this.reset();
    }

    /**
     * Restores the blank state: no listener on this view, the icon or the ring, no icon, progress
     * 0 with a maximum of 100, and both children GONE. Every show method calls it first, so a
     * listener from an earlier state never carries over; after showPause then showError, the ring
     * no longer forwards pause clicks.
     */
    public final void reset() {
        View root = this.view;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        // Because the stored view is this object, this clears any click listener set on the whole
        // widget.
        root.setOnClickListener((OnClickListener)null);
        ImageView image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setImageDrawable((Drawable)null);
        image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setOnClickListener((OnClickListener)null);
        DonutProgress bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        bar.setOnClickListener((OnClickListener)null);
        bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        // Progress is cleared here so that states without a ring, such as showQueued, do not keep
        // an old value for a later ring state.
        bar.setProgress(0.0F);
        bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        bar.setMax(100);
        image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setVisibility(GONE);
        bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        bar.setVisibility(GONE);
    }

    /**
     * GONE takes a child out of layout entirely, so the frame sizes itself to the visible children
     * only.
     */
    private final void setVisibilities(boolean showImage, boolean showProgress) {
        ImageView image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setVisibility(showImage ? VISIBLE : GONE);
        DonutProgress bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        bar.setVisibility(showProgress ? VISIBLE : GONE);
    }

    /**
     * Because the maximum is fixed at 100, progress acts as a percentage: 42 fills 42% of the ring
     * in finishedColor and leaves 58% in unfinishedColor. Both colours are resource ids resolved
     * through ContextCompat.getColor, so passing a raw ARGB value instead of an id throws
     * Resources.NotFoundException.
     */
    private final void configureProgress(int progress, int finishedColor, int unfinishedColor) {
        DonutProgress bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        bar.setMax(100);
        bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        // The int is widened to the float the ring stores.
        bar.setProgress(progress);
        bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        bar.setFinishedStrokeColor(ContextCompat.getColor(this.getContext(), finishedColor));
        bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        bar.setUnfinishedStrokeColor(ContextCompat.getColor(this.getContext(), unfinishedColor));
    }

    /**
     * The error icon is shown alone, with the ring hidden; only the icon is clickable and it calls
     * onErrorClicked.
     */
    public final void showError() {
        this.reset();
        ImageView image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setImageDrawable(this.errorDrawable);
        image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setOnClickListener(this.errorClickListener);
        this.setVisibilities(true, false);
    }

    /**
     * Like showError, shows the icon alone, but with the action icon and a route to
     * onActionClicked.
     */
    public final void showAction() {
        this.reset();
        ImageView image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setImageDrawable(this.actionDrawable);
        image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setOnClickListener(this.actionClickListener);
        this.setVisibilities(true, false);
    }

    /**
     * Icon-only state whose clicks reach onPlayClicked.
     */
    public final void showPlay() {
        this.reset();
        ImageView image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setImageDrawable(this.playDrawable);
        image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setOnClickListener(this.playClickListener);
        this.setVisibilities(true, false);
    }

    /**
     * Icon-only state whose clicks reach onQueuedClicked; no progress is shown while queued.
     */
    public final void showQueued() {
        this.reset();
        ImageView image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setImageDrawable(this.queuedDrawable);
        image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setOnClickListener(this.queuedClickListener);
        this.setVisibilities(true, false);
    }

    /**
     * Shows the resume icon inside a ring filled to progress percent, for example 30 fills 30%.
     * Both the icon and the ring get the resume listener, so a tap on either calls
     * onResumeClicked.
     */
    public final void showResume(int progress) {
        this.reset();
        ImageView image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setImageDrawable(this.resumeDrawable);
        image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setOnClickListener(this.resumeClickListener);
        DonutProgress bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        // The ring gets its own copy of the listener because reset cleared it, and without this
        // only the icon would respond.
        bar.setOnClickListener(this.resumeClickListener);
        this.configureProgress(progress, R.color.download_bar_progress_finished, R.color.download_bar_progress_unfinished);
        this.setVisibilities(true, true);
    }

    /**
     * Same layout and colours as showResume; only the icon and the callback, onPauseClicked,
     * differ.
     */
    public final void showPause(int progress) {
        this.reset();
        ImageView image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setImageDrawable(this.pauseDrawable);
        image = this.imageView;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
        }

        image.setOnClickListener(this.pauseClickListener);
        DonutProgress bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }

        bar.setOnClickListener(this.pauseClickListener);
        this.configureProgress(progress, R.color.download_bar_progress_finished, R.color.download_bar_progress_unfinished);
        this.setVisibilities(true, true);
    }

    /**
     * One callback per state. Only the callback matching the state set by the most recent show
     * method can fire, because reset removes the others.
     */
    public interface ProgressActionListener {
        void onPlayClicked();

        void onPauseClicked();

        void onResumeClicked();

        void onActionClicked();

        void onErrorClicked();

        void onQueuedClicked();
    }
}
