/*
 * Runs the details screen for one movie as the view half of a ContentDownloadPresenter, covering
 * its download, stream, rating and sponsor-advert UI. inject binds every view and wires the
 * listeners once. The presenter then pushes data in through showMovie, showDownloadedFile and the
 * download callbacks, and user actions go back out through the two delegate objects and the dialog
 * listeners as presenter calls. The download area switches between three visible states, and each
 * state method ends in updateMargins so the toolbar's bottom margin matches the control now
 * showing. The flags downloadPending and downloadExists, the chosen downloadQuality and the single
 * tracked currentDialog are shared across these paths, and shared preferences keep the stream
 * warning answer and whether the stream tooltip was seen.
 */
package com.zenletor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenletor.cards.ActorCard;
import com.zenletor.cards.CardAdapter;
import com.zenletor.core.Limits;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.MovieData;
import com.zenletor.core.ui.cards.OnIdSelectedListener;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.screens.ContentDownloadPresenter;
import com.zenletor.core.ui.screens.ContentDownloadView;
import com.zenletor.db.Cast;
import com.zenletor.di.CardInjector;
import com.zenletor.di.ScreenInjector;
import com.zenletor.entity.FreeMovieData;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.DownloadStats;
import com.zenletor.entity.download.Status;
import com.zenletor.fragment.SponsorAdvertFragment;
import com.zenletor.fragment.StorageDialogFragment;
import com.zenletor.fragment.StreamWarningDialogFragment;
import com.zenletor.fragment.WeeklySubscribeDialog;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.ratings.RatingsRepository;
import com.zenletor.plus.R.color;
import com.zenletor.plus.R.id;
import com.zenletor.plus.R.layout;
import com.zenletor.plus.R.string;
import com.zenletor.util.HelpCallUtils;
import com.zenletor.widget.BetterNestedScrollView;
import com.zenletor.widget.ControllableAppBarLayout;
import com.zenletor.widget.DownloadOptionsMenu;
import com.zenletor.widget.DownloadView;
import com.zenletor.widget.HelpView;
import com.zenletor.widget.RatingsView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Serves both as the ContentDownloadView the presenter calls into and as the listener for the
 * stream warning and storage dialogs. Answers from those dialogs therefore arrive as method calls
 * on this activity.
 */
public final class MovieDetailsActivity extends BasePresenterActivity<ContentDownloadView, ContentDownloadPresenter> implements ContentDownloadView, StreamWarningDialogFragment.StreamWarningListener, StorageDialogFragment.StorageDialogListener
{
    /**
     * Injected image loader. It is protected and has a setter so the injector can assign it, and
     * showMovie throws an uninitialized-property exception if injection has not run.
     */
    @NotNull
    protected Picasso picasso;
    /**
     * Id that the weekly popup check compares with the free movie's id. The instance initializer
     * sets it to -1.
     */
    private long contentId;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ImageView coverImageView;
    private DownloadView downloadView;
    private Button contentDownloadButton;
    private View contentTitleContainer;
    private TextView contentTitleTextView;
    private RatingsView ratingsView;
    private DownloadOptionsMenu downloadOptionsMenu;
    private View sponsorWrapperView;
    private FrameLayout sponsorAdvertContainer;
    private TextView contentDescriptionTextView;
    private TextView contentDurationTextView;
    private View castContainerView;
    private RecyclerView castRecyclerView;
    private MediaRouteButton castButton;
    private ControllableAppBarLayout controllableAppBar;
    private BetterNestedScrollView scrollContainer;
    /**
     * Quality picked in the options menu, SAVER until a quality row is clicked. requestDownload
     * stores it, and finishStorageSelection hands it to the presenter once storage is settled.
     */
    @NotNull
    private ContentDownloadQuality downloadQuality;
    /**
     * Whether streaming is offered for this movie, stored by showMovie. updateStreamingText shows
     * or hides the streaming row from it, and showStreamTooltip does nothing unless it is true.
     */
    private boolean streamEnabled;
    /**
     * Guard against a second play, stream or download request while one is in flight. The click
     * handlers set it; only showDownloadedFile and showOfflineView clear it.
     */
    private boolean downloadPending;
    /**
     * Becomes true as soon as a download is requested or reported. While it is true, taps on the
     * cover image or toolbar no longer open the options menu. A null download or a DELETED status
     * sets it back to false.
     */
    private boolean downloadExists;
    /**
     * Toolbar bottom margins in pixels, both computed once in inject (40dp for small, 114dp for
     * full). updateMargins picks between them and 0.
     */
    private int smallMargin;
    private int fullMargin;
    /**
     * Tooltip currently shown over the streaming row, or null. A non-null value also stops
     * showStreamTooltip from starting another one.
     */
    private TourGuide tooltip;
    /**
     * Last scrollY seen by the scroll listener. It turns the absolute positions into per-event
     * deltas.
     */
    private int scrollOffset;
    /**
     * Storage dialog shown by requestDownload, kept so it can be dismissed before another storage
     * dialog or the weekly subscribe popup appears.
     */
    private DialogFragment currentDialog;

    /**
     * Holder object with no members besides its constructors.
     */
    public static final MovieDetailsActivity.MovieDetailsActivityCompanion Companion
            = new MovieDetailsActivity.MovieDetailsActivityCompanion(null);
    /**
     * Created once per activity and reused, so showWeeklySubscribePopup can ask the same instance
     * whether it is already visible.
     */
    private final WeeklySubscribeDialog weeklySubscribeDialog;
    /**
     * Receives the DownloadView's play, pause, resume, retry, delete and acknowledge events.
     * inject assigns it to the view.
     */
    private final DownloadView.DownloadDelegate downloadDelegate;
    /**
     * Receives the options menu's quality, stream and cancel choices. inject assigns it to the
     * menu.
     */
    private final DownloadOptionsMenu.OptionsListener downloadOptionsDelegate;

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    /**
     * Setter used by injection. checkParameterIsNotNull throws on a null argument, so the field
     * never holds null once set.
     */
    protected final void setPicasso(@NotNull Picasso picasso){
        Intrinsics.checkParameterIsNotNull(picasso, "<set-?>");
        this.picasso = picasso;
    }

    /**
     * Injection setter for helpCallUtils. inject reads the field right after the component call,
     * so injection must set it first.
     */
    protected final void setHelpCallUtils(@NotNull HelpCallUtils helpCallUtils) {
        Intrinsics.checkParameterIsNotNull(helpCallUtils, "<set-?>");
        this.helpCallUtils = helpCallUtils;
    }

    @Override
    protected void inject(@NotNull ScreenInjector component, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        this.setContentView(layout.activity_movie_details);
        component.injectMovieDetails(this);
        this.getAnalyticsManager().trackScreenView("MovieDetailsActivity");
        // Each null check on a late-set field throws UninitializedPropertyAccessException naming
        // that field, so a skipped injection or binding fails here with a clear name.
        HelpCallUtils utils = this.helpCallUtils;
        if (utils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }
        utils.setActivity((Activity)this);
        HelpView helpView = this.getHelpView();
        utils = this.helpCallUtils;
        if (utils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }
        helpView.setHelpCallUtils(utils);
        // checkExpressionValueIsNotNull throws with the quoted expression text when the layout has
        // no view for an id, so a layout mismatch fails at startup rather than on first use.
        View foundView = this.findViewById(com.zenletor.cast.R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.toolbar)");
        this.toolbar = (Toolbar)foundView;
        foundView = this.findViewById(id.content_collapsing_toolbar);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.content_collapsing_toolbar)");
        this.collapsingToolbarLayout = (CollapsingToolbarLayout)foundView;
        foundView = this.findViewById(id.controllableAppBar);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.controllableAppBar)");
        this.controllableAppBar = (ControllableAppBarLayout)foundView;
        foundView = this.findViewById(id.cover_image_view);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.cover_image_view)");
        this.coverImageView = (ImageView)foundView;
        foundView = this.findViewById(id.movie_card_download_view);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.movie_card_download_view)");
        this.downloadView = (DownloadView)foundView;
        foundView = this.findViewById(id.content_download_button);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.content_download_button)");
        this.contentDownloadButton = (Button)foundView;
        foundView = this.findViewById(id.content_title_container);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.content_title_container)");
        this.contentTitleContainer = foundView;
        foundView = this.findViewById(id.content_title_text_view);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.content_title_text_view)");
        this.contentTitleTextView = (TextView)foundView;
        foundView = this.findViewById(id.movie_details_ratings);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.movie_details_ratings)");
        this.ratingsView = (RatingsView)foundView;
        foundView = this.findViewById(id.download_options);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.download_options)");
        this.downloadOptionsMenu = (DownloadOptionsMenu)foundView;
        foundView = this.findViewById(id.sponsor_wrapper_view);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.sponsor_wrapper_view)");
        this.sponsorWrapperView = foundView;
        foundView = this.findViewById(id.sponsor_advert_container);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.sponsor_advert_container)");
        this.sponsorAdvertContainer = (FrameLayout)foundView;
        foundView = this.findViewById(id.content_description);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.content_description)");
        this.contentDescriptionTextView = (TextView)foundView;
        foundView = this.findViewById(id.content_duration);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.content_duration)");
        this.contentDurationTextView = (TextView)foundView;
        foundView = this.findViewById(id.cast_container_view);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.cast_container_view)");
        this.castContainerView = foundView;
        foundView = this.findViewById(id.content_actor_list);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.content_actor_list)");
        this.castRecyclerView = (RecyclerView)foundView;
        foundView = this.findViewById(id.cast_button);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.cast_button)");
        this.castButton = (MediaRouteButton)foundView;
        foundView = this.findViewById(id.movie_details_scroll_container);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.movie_details_scroll_container)");
        this.scrollContainer = (BetterNestedScrollView)foundView;
        Button downloadButton = this.contentDownloadButton;
        if (downloadButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentDownloadButton");
        }

        // Moves the download button to the top of its parent's drawing order so it is drawn over
        // any overlapping sibling.
        downloadButton.bringToFront();
        BetterNestedScrollView scrollView = this.scrollContainer;
        if (scrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollContainer");
        }

        // Seeds the offset with the current position so the first scroll event gives a real delta,
        // not the whole distance from zero.
        this.scrollOffset = scrollView.getScrollY();
        scrollView = this.scrollContainer;
        if (scrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollContainer");
        }

        // Forward each scroll delta to the help view
        scrollView.getViewTreeObserver()
                .addOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener)(new ViewTreeObserver.OnScrollChangedListener()
    {
        @Override
        public final void onScrollChanged() {
            // Example: with scrollOffset 100 and a new scrollY of 160, the help view gets +60;
            // scrolling back to 120 then gives -40.
            int yDelta = MovieDetailsActivity.this.scrollContainer.getScrollY() -
                    MovieDetailsActivity.this.scrollOffset;
            // Stored before forwarding so the next event measures from this position.
            scrollOffset = scrollContainer.getScrollY();
            getHelpView().onScroll(yDelta);
        }
    }));
        Resources resources = this.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        // applyDimension with unit 1, TypedValue.COMPLEX_UNIT_DIP, converts dp to pixels by screen
        // density, and the int cast truncates. At density 2.0 this gives 228 px, and the small
        // margin below gives 80 px.
        this.fullMargin = (int)TypedValue.applyDimension(1, 114.0F, resources.getDisplayMetrics());
        resources = this.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        this.smallMargin = (int)TypedValue.applyDimension(1, 40.0F, resources.getDisplayMetrics());
        ControllableAppBarLayout appBar = this.controllableAppBar;
        if (appBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controllableAppBar");
        }

        // Only the settled COLLAPSED and EXPANDED states recompute the margins. A null state or
        // any other state leaves them as they are.
        appBar.setOnStateChangeListener((ControllableAppBarLayout.OnStateChangeListener)(new ControllableAppBarLayout.OnStateChangeListener() {
            @Override
            public final void onStateChanged(@Nullable ControllableAppBarLayout.State it) {
                if (it != null) {
                    switch(it) {
                        case COLLAPSED:
                        case EXPANDED:
                            updateMargins();
                            break;
                        default:
                            break;
                    }
                }
            }
        }));
        Toolbar toolbarView = this.toolbar;
        if (toolbarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        }

        // The toolbar must become the support action bar before getSupportActionBar returns it.
        // Both later calls are null-checked because no action bar may be set.
        this.setSupportActionBar(toolbarView);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        CollapsingToolbarLayout collapsingLayout = this.collapsingToolbarLayout;
        if (collapsingLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collapsingToolbarLayout");
        }

        // Color 0 is fully transparent ARGB, and the collapsing title is emptied too, so the movie
        // name shows only in contentTitleTextView.
        collapsingLayout.setExpandedTitleColor(0);
        collapsingLayout = this.collapsingToolbarLayout;
        if (collapsingLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collapsingToolbarLayout");
        }

        collapsingLayout.setTitle((CharSequence)"");
        // Shared by the cover image and the toolbar. A tap opens the options menu only while no
        // download exists, whereas the download button below opens it every time.
        View.OnClickListener showOptionsListener = (View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if(!MovieDetailsActivity.this.downloadExists) {
                    MovieDetailsActivity.this.showDownloadOptionsState();
                }

            }
        });
        ImageView imageView = this.coverImageView;
        if(imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coverImageView");
        }

        imageView.setOnClickListener(showOptionsListener);
        toolbarView = this.toolbar;
        if(toolbarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        }

        toolbarView.setOnClickListener(showOptionsListener);

        downloadButton = this.contentDownloadButton;
        if(downloadButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentDownloadButton");
        }

        // The download button has no downloadExists check because it is only visible in the idle
        // button state.
        downloadButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MovieDetailsActivity.this.showDownloadOptionsState();
            }
        }));
        DownloadView download = this.downloadView;
        if(download == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadView");
        }

        // Both delegates were built in the instance initializer, so they are ready before inject
        // runs.
        download.setDelegate(this.downloadDelegate);
        DownloadOptionsMenu optionsMenu = this.downloadOptionsMenu;
        if(optionsMenu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadOptionsMenu");
        }

        optionsMenu.setDelegate(this.downloadOptionsDelegate);
        RecyclerView castList = this.castRecyclerView;
        if(castList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("castRecyclerView");
        }

        // Orientation 0 is LinearLayoutManager.HORIZONTAL and the layout is not reversed, so actor
        // cards scroll sideways in list order.
        castList.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this, 0, false)));
    }

    @Override
    public void initActivityComponent() {
        this.updateStreamingText();
    }

    /**
     * Sets the toolbar's bottom margin from which download control is visible. A visible download
     * button or options menu gives fullMargin; otherwise a visible DownloadView gives smallMargin;
     * with none of them visible the margin is 0.
     */
    private final void updateMargins() {
        Toolbar toolbar = this.toolbar;
        if(toolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        }

        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        ViewGroup.MarginLayoutParams lpX;
        // Layout params that are not MarginLayoutParams have no margins to set, so they are left
        // alone and only the invalidate below runs.
        if(!(lp instanceof ViewGroup.MarginLayoutParams)) {
            lpX = null;
        } else {
            lpX = (ViewGroup.MarginLayoutParams)lp;
        }

        Button downloadButton = this.contentDownloadButton;
        if(downloadButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentDownloadButton");
        }

        // The download controls overlap the toolbar, so reserve space below it
        int margin;
        // 0 is View.VISIBLE. Example: with the button GONE, the menu GONE and the DownloadView
        // VISIBLE, the margin is smallMargin.
        if(downloadButton.getVisibility() != 0) {
            DownloadOptionsMenu optionsMenu = this.downloadOptionsMenu;
            if(optionsMenu == null) {
                Intrinsics.throwUninitializedPropertyAccessException("downloadOptionsMenu");
            }

            if(optionsMenu.getVisibility() != 0) {
                DownloadView download = this.downloadView;
                if(download == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("downloadView");
                }

                if(download.getVisibility() == 0){
                    margin = this.smallMargin;
                } else {
                    margin = 0;
                }
            } else {
                margin = this.fullMargin;
            }
        } else {
            margin = this.fullMargin;
        }

        int bottomMargin = margin;
        if(lpX != null) {
            // Only the bottom margin changes. Left, top and right keep their current values.
            lpX.setMargins(lpX.leftMargin, lpX.topMargin, lpX.rightMargin, bottomMargin);
        }

        toolbar = this.toolbar;
        if(toolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        }

        toolbar.invalidate();
    }

    /**
     * Idle state: only the download button and the title are visible. The stream tooltip is
     * dismissed because its target menu is now hidden. Margins are recomputed last so they read
     * the final visibilities.
     */
    private final void showDownloadButtonState() {
        DownloadOptionsMenu optionsMenu = this.downloadOptionsMenu;
        if(optionsMenu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadOptionsMenu");
        }

        // 8 is View.GONE, so the hidden controls take no space, unlike INVISIBLE.
        optionsMenu.setVisibility(8);
        Button downloadButton = this.contentDownloadButton;
        if(downloadButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentDownloadButton");
        }

        downloadButton.setVisibility(0);
        View titleContainer;
        titleContainer = this.contentTitleContainer;
        if(titleContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentTitleContainer");
        }

        titleContainer.setVisibility(0);
        DownloadView download = this.downloadView;
        if(download == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadView");
        }

        download.setVisibility(8);
        this.dismissTooltip();
        this.updateMargins();
    }

    /**
     * Choice state: the options menu replaces both the button and the title, and the DownloadView
     * is hidden. The first-time stream tooltip may then be queued on the menu before the margins
     * are recomputed.
     */
    private final void showDownloadOptionsState() {
        DownloadOptionsMenu optionsMenu = this.downloadOptionsMenu;
        if(optionsMenu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadOptionsMenu");
        }
        optionsMenu.setVisibility(0);
        Button downloadButton = this.contentDownloadButton;
        if(downloadButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentDownloadButton");
        }
        downloadButton.setVisibility(8);
        View titleContainer;
        titleContainer = this.contentTitleContainer;
        if(titleContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentTitleContainer");
        }

        titleContainer.setVisibility(8);
        DownloadView download = this.downloadView;
        if(download == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadView");
        }

        download.setVisibility(8);
        this.showStreamTooltip();
        this.updateMargins();
    }

    /**
     * Progress state: the DownloadView and the title are visible, and the button and menu are
     * hidden. It is used when a download exists and after storage selection finishes.
     */
    private final void showDownloadViewState() {
        DownloadView download = this.downloadView;
        if(download == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadView");
        }

        download.setVisibility(0);
        DownloadOptionsMenu optionsMenu = this.downloadOptionsMenu;
        if(optionsMenu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadOptionsMenu");
        }

        optionsMenu.setVisibility(8);
        Button downloadButton = this.contentDownloadButton;
        if(downloadButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentDownloadButton");
        }

        downloadButton.setVisibility(8);
        View titleContainer;
        titleContainer = this.contentTitleContainer;
        if(titleContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentTitleContainer");
        }

        titleContainer.setVisibility(0);
        this.dismissTooltip();
        this.updateMargins();
    }

    @Override
    public void showMovie(@NotNull MovieData data, boolean streamEnabled,
                          @NotNull CardHandlerProvider<OnIdSelectedListener> cardHandlerProvider) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(cardHandlerProvider, "cardHandlerProvider");
        this.streamEnabled = streamEnabled;
        TextView contentTitleTv = this.contentTitleTextView;
        if(contentTitleTv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentTitleTextView");
        }

        contentTitleTv.setText((CharSequence)data.getTitle());
        TextView textView = this.contentDescriptionTextView;
        if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentDescriptionTextView");
        }

        textView.setText((CharSequence)data.getDescription());
        textView = this.contentDurationTextView;
        if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentDurationTextView");
        }

        textView.setText((CharSequence)data.getDuration());
        Picasso imageLoader = this.picasso;
        if(imageLoader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("picasso");
        }

        // fit() waits until the ImageView is measured and resizes the image to its bounds, and
        // centerCrop fills those bounds by cropping the overflow.
        RequestCreator request = imageLoader.load(data.getCoverUrl()).fit().centerCrop();
        ImageView imageView = this.coverImageView;
        if(imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coverImageView");
        }

        request.into(imageView);
        // Cast, ratings and sizes are set after the text fields; each helper touches only its own
        // views.
        this.setCastList(data.getCasts(), cardHandlerProvider);
        this.setRatings(data.getId(), data.getRating());
        this.showDownloadSizes(data.getContentSizeMap());
    }

    /**
     * Builds one ActorCard per cast member, in list order, using the card_actor_128 layout and the
     * activity component as injector, then shows the section. An empty list hides the whole cast
     * section and leaves any earlier adapter in place.
     */
    private final void setCastList(List<? extends Cast> casts,
                                   CardHandlerProvider<OnIdSelectedListener> cardHandlerProvider) {
        if(!casts.isEmpty()) {
            // collectionSizeOrDefault returns the list's size for a Collection, so the ArrayList
            // starts at the cast count. 10 is only the fallback for iterables that are not
            // collections.
            Collection actorCards = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(casts, 10)));

            for (Cast cast : casts) {
                Object card = new ActorCard(cast, cardHandlerProvider, (CardInjector)this.getActivityComponent(), true, layout.card_actor_128);
                actorCards.add(card);
            }

            List actors  = (List)actorCards;
            RecyclerView castList = this.castRecyclerView;
            if(castList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("castRecyclerView");
            }

            castList.setAdapter(new CardAdapter((Context)this, actors));
            View container = this.castContainerView;
            if(container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("castContainerView");
            }

            container.setVisibility(0);
        } else {
            View container = this.castContainerView;
            if(container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("castContainerView");
            }

            container.setVisibility(8);
        }

    }

    /**
     * Shows the locally stored user vote and the community split, and binds the up and down
     * buttons to applyRating with this content id captured.
     */
    private final void setRatings(final long contentId, float ratingPercentage) {
        RatingsView _ratings = this.ratingsView;
        if(_ratings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ratingsView");
        }

        _ratings.setUserRating(RatingsRepository.getRating(contentId),
                color.cloud_white);
        // ratingPercentage is a fraction, and the cast truncates: 0.736 becomes 73 up and 27 down.
        // A result of 0 shows 0 and 0 rather than 0 and 100.
        final int ratingsPercentage = (int)(ratingPercentage * 100);
        _ratings = this.ratingsView;
        if(_ratings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ratingsView");
        }

        _ratings.setCommunityRatings(ratingsPercentage, ratingsPercentage == 0 ? 0 : 100 - ratingsPercentage,
                12345);
        _ratings = this.ratingsView;
        if(_ratings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ratingsView");
        }

        // The listeners capture the id passed in here, not the contentId field.
        _ratings.setRatingsUpOnClickListener((RatingsView.RatingsUpClickListener)(new RatingsView
                .RatingsUpClickListener() {
            @Override
            public final void onRatingsUpClicked() {
                applyRating(contentId, 1);
            }
        }));
        _ratings = this.ratingsView;
        if(_ratings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ratingsView");
        }

        _ratings.setRatingsDownOnClickListener((RatingsView.RatingsDownClickListener)
                (new RatingsView.RatingsDownClickListener() {
            @Override
            public final void onRatingsDownClicked() {
                applyRating(contentId, -1);
            }
        }));
    }

    /**
     * Applies a thumbs vote, with +1 for up, -1 for down and 0 for none. Without a connection it
     * only shows the short no-network toast and stores nothing.
     */
    private final void applyRating(long contentId, int rating) {
        RatingsView view;
        if(!NetworkInfoProvider.Companion.isConnected()) {
            DialogData dialogData = DialogData.Companion.createShortToastInstance
                    (string.error_no_network_title);
            this.showDialog(dialogData);
        } else {
            // Choosing the current rating again clears it
            if(RatingsRepository.getRating(contentId) == rating) {
                rating = 0;
            }

            // Example: with 1 stored, tapping up saves and shows 0 and opens no RatingsActivity.
            // With 1 stored, tapping down saves -1 and opens RatingsActivity with -1.
            RatingsRepository.saveRating(contentId, rating);
            view = this.ratingsView;
            if(view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ratingsView");
            }

            view.setUserRating(rating, color.cloud_white);
            // The presenter hears every change, including a cleared vote of 0, before any
            // follow-up screen starts.
            this.getHandlerOrThrow().onProgressChanged(contentId, rating);
            if(rating != 0) {
                RatingsActivity.start((Activity)this, contentId, rating);
            }
        }
    }

    @Override
    public void updateProgress(long contentId, int rating) {
        RatingsRepository.saveRating(contentId, rating);
        RatingsView view = this.ratingsView;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ratingsView");
        }
        view.setUserRating(rating, color.cloud_white);
    }

    /**
     * Formats both sizes with the download_size string; a quality missing from the map shows as 0.
     * REGULAR feeds the high-quality row and SAVER the saver row, then the streaming label is
     * refreshed.
     */
    private final void showDownloadSizes(Map<ContentDownloadQuality, Long> qualityMap) {
        Long size = (Long)qualityMap.get(ContentDownloadQuality.REGULAR);
        String highQualitySize = this.getString(string.download_size,
                new Object[]{this.toMegabytes(size != null ? size.longValue() : 0L)});
        size = (Long)qualityMap.get(ContentDownloadQuality.SAVER);
        String saverQualitySize = this.getString(string.download_size, new Object[]{this
                .toMegabytes(size != null ? size.longValue() : 0L)});
        DownloadOptionsMenu optionsMenu = this.downloadOptionsMenu;
        if(optionsMenu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadOptionsMenu");
        }

        // getString is null-checked before reaching the menu setters, which take non-null strings.
        Intrinsics.checkExpressionValueIsNotNull(highQualitySize, "highQualitySize");
        optionsMenu.setHighQualitySize(highQualitySize);
        optionsMenu = this.downloadOptionsMenu;
        if(optionsMenu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadOptionsMenu");
        }

        Intrinsics.checkExpressionValueIsNotNull(saverQualitySize, "saverQualitySize");
        optionsMenu.setSaverQualitySize(saverQualitySize);
        this.updateStreamingText();
    }

    /**
     * Divides as doubles by Limits.instance.getMinSize(), read on each call, and truncates toward
     * zero. Example: if that returned 1,000,000, then 734,999,999 bytes would give 734.
     */
    private final long toMegabytes(long bytes) {
        double size = (double)bytes;
        double divisor = (double)Limits.instance.getMinSize();
        return (long)(size / divisor);
    }

    /**
     * Picks the label in priority order: the content_stream_casting string while the presenter
     * reports isDownloading, otherwise the mobile-data string on a mobile network, otherwise the
     * Wi-Fi string.
     */
    private final void updateStreamingText() {
        String streamingText;
        if(this.getHandlerOrThrow().isDownloading()) {
            streamingText = this.getString(string.content_stream_casting);
        } else if(NetworkInfoProvider.Companion.isMobileNetwork((Context)this)) {
            streamingText = this.getString(string.content_stream_mobile_data);
        } else {
            streamingText = this.getString(string.content_stream_wifi);
        }

        DownloadOptionsMenu optionsMenu = this.downloadOptionsMenu;
        if(optionsMenu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadOptionsMenu");
        }

        Intrinsics.checkExpressionValueIsNotNull(streamingText, "streamingText");
        optionsMenu.setStreamingText(streamingText);
        // The text is set in every case, but the streaming row itself is shown only when
        // streamEnabled is true.
        if(this.streamEnabled) {
            optionsMenu = this.downloadOptionsMenu;
            if(optionsMenu == null) {
                Intrinsics.throwUninitializedPropertyAccessException("downloadOptionsMenu");
            }

            optionsMenu.showStreamingView();
        } else {
            optionsMenu = this.downloadOptionsMenu;
            if(optionsMenu == null) {
                Intrinsics.throwUninitializedPropertyAccessException("downloadOptionsMenu");
            }

            optionsMenu.hideStreamingView();
        }

    }

    @Override
    public void showDownloadedFile(@Nullable ContentDownload contentDownload, @Nullable String filePath) {
        this.downloadPending = false;
        boolean exists;
        if(contentDownload != null) {
            exists = true;
        } else {
            exists = false;
        }

        this.downloadExists = exists;
        DownloadView download = this.downloadView;
        if(download == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadView");
        }

        // Bound before the status check; a DELETED download is reset right after, before the
        // button state is shown.
        download.bind(contentDownload, filePath);
        if(contentDownload != null) {
            DownloadStats stats = contentDownload.getDownloadStats();
            if(stats != null) {
                Status status = stats.getStatus();
                // A download whose stats say DELETED counts as absent. Missing stats or any other
                // status falls through to the checks below.
                if(status ==  Status.DELETED) {
                    this.downloadExists = false;
                    download = this.downloadView;
                    if(download == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("downloadView");
                    }

                    download.reset();
                    this.showDownloadButtonState();
                    return;
                }
            }
        }

        // Only both values null gives the idle state. A null download with a non-null path still
        // shows the progress view.
        if(contentDownload == null && filePath == null) {
            this.showDownloadButtonState();
        } else {
            this.showDownloadViewState();
        }

    }

    @Override
    public void showOfflineView() {
        // Only clears downloadPending, so a pending play, stream or download request can be made
        // again.
        this.downloadPending = false;
    }

    @Override
    public void restoreDownloadState(@NotNull Bundle extra) {
        Intrinsics.checkParameterIsNotNull(extra, "extra");
        // Copies the given extras unchanged into a new ActorDetailsActivity intent.
        Intent intent = new Intent((Context)this, ActorDetailsActivity.class);
        intent.putExtras(extra);
        this.startActivity(intent);
    }

    @Override
    public void hideOfflineView() {
        this.startSubscriptionPrompt();
    }

    @Override
    public void selectQuality(int messageId) {
        // Shows the message as a short toast whose positive callback finishes this activity.
        DialogData dialogData = DialogData.Companion.createShortToastInstance(messageId);
        dialogData.setPositiveCallback((Runnable)(new Runnable() {
            @Override
            public final void run() {
                MovieDetailsActivity.this.finish();
            }
        }));
        this.showDialog(dialogData);
    }

    @Override
    public void setOfflineVisible(boolean visible) {
        // INVISIBLE keeps the button's space in the toolbar, so hiding it does not shift the other
        // toolbar items.
        MediaRouteButton button = this.castButton;
        if(button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("castButton");
        }
        // 0 visible, 4 invisible
        button.setVisibility(visible?0:4);
    }

    @Override
    public void shouldShowOfflineView() {
        this.updateStreamingText();
    }

    @Override
    public void onDownloadStarted() {
        // Lets the Cast framework attach its route selector to the button so that tapping it lists
        // the available devices.
        Context context = (Context)this;
        MediaRouteButton button = this.castButton;
        if(button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("castButton");
        }

        CastButtonFactory.setUpMediaRouteButton(context, button);
    }

    /**
     * Shows the stream tooltip until it has been dismissed once. It needs streaming enabled, no
     * tooltip already open and the seen_stream_tooltip preference unset.
     */
    private final void showStreamTooltip() {
        if(this.streamEnabled && this.tooltip == null) {
            SharedPreferences preferences = this.getPreferences();
            String key = "seen_stream_tooltip";
            if(!preferences.getBoolean(key, false)) {
                DownloadOptionsMenu optionsMenu = this.downloadOptionsMenu;
                if(optionsMenu == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("downloadOptionsMenu");
                }

                // Posted so it runs after the menu, which was just made visible, has been laid
                // out, letting the guide measure its target.
                optionsMenu.post((Runnable)(new Runnable() {
                    @Override
                    public final void run() {
                        // Checked again inside the runnable because the row's visibility may have
                        // changed before it ran; 0 is View.VISIBLE.
                        if(MovieDetailsActivity.this.downloadOptionsMenu
                                .getStreamingView().getVisibility() == 0)
                        {
                            MovieDetailsActivity.this.downloadOptionsMenu
                                    .showStreamingView();
                            // Gravity 48 is Gravity.TOP, placing the text above the row. A tap on
                            // the tooltip or on the dark overlay dismisses it, and clicks through
                            // the highlighted hole are disabled.
                            ToolTip _tooltipBuilder = new ToolTip().setDescription
                                    (MovieDetailsActivity.this.getString(string.stream_tool_tip))
                                    .setShadow(true).setGravity(48).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                                @Override
                                public final void onClick(View it) {
                                    MovieDetailsActivity.this.dismissTooltip();
                                }
                            }));
                            Overlay overlay = new Overlay().setBackgroundColor
                                    (ContextCompat
                                            .getColor((Context)MovieDetailsActivity.this, color.tool_tip_overlay_dark))
                                    .disableClick(true).setStyle(Overlay.Style.Rectangle)
                                    .setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            MovieDetailsActivity.this.dismissTooltip();
                                        }
                                    })).disableClickThroughHole(true);
                            MovieDetailsActivity activity = MovieDetailsActivity.this;
                            // Stored so dismissTooltip can clean it up and a repeat call sees it
                            // is already shown.
                            activity.tooltip = TourGuide.init((Activity)activity)
                                            .with(TourGuide.Technique.Click).setPointer((Pointer)null)
                                            .setToolTip(_tooltipBuilder).setOverlay(overlay).playOn(MovieDetailsActivity.this.downloadOptionsMenu
                                                    .getStreamingView());
                        }
                    }
                }));
            }
        }
    }

    /**
     * Removes the tooltip if one is showing. Failures in cleanUp are only logged, and the finally
     * block clears the field in either case, so later calls do nothing.
     */
    private final void dismissTooltip() {
        // The state switches call this even when no tooltip was ever shown; the seen preference is
        // written only when one actually existed.
        if(this.tooltip != null) {
            try {
                TourGuide shownTooltip = this.tooltip;
                if(shownTooltip != null) {
                    shownTooltip.cleanUp();
                }
            } catch (Exception e) {
                AppLog.warn((Throwable)e);
            } finally {
                this.tooltip = (TourGuide)null;
            }

            // Remember that the streaming tooltip has been shown
            if(!this.getPreferences().contains("seen_stream_tooltip")) {
                this.getPreferences().edit().putBoolean("seen_stream_tooltip", true).apply();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open help menu with its animation; only when the menu is closed
        // does back leave the screen.
        if(this.getHelpView().isOpened()) {
            this.getHelpView().startHelpMenuCloseAnimation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDownloadCompleted() {
        // Skipped while finishing. replace swaps out any advert already in the container instead
        // of stacking a second one. commitAllowingStateLoss avoids the IllegalStateException a
        // plain commit throws after onSaveInstanceState.
        if(!this.isFinishing()) {
            this.getSupportFragmentManager().beginTransaction().replace
                    (id.sponsor_advert_container, (Fragment)SponsorAdvertFragment.Companion.create())
                    .commitAllowingStateLoss();
            View wrapperView = this.sponsorWrapperView;
            if(wrapperView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sponsorWrapperView");
            }

            wrapperView.setVisibility(0);
        }

    }

    @Override
    public void onDownloadFailed() {
        // Removes the advert fragment if there is one and hides the wrapper; with no fragment,
        // only the wrapper is hidden.
        if(!this.isFinishing()) {
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(id.sponsor_advert_container);
            if(fragment != null) {
                this.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }

            View wrapperView = this.sponsorWrapperView;
            if(wrapperView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sponsorWrapperView");
            }

            wrapperView.setVisibility(8);
        }
    }

    @Override
    protected void onResume() {
        // Every resume, not just the first, scrolls back to the top and checks the weekly
        // subscribe popup again.
        super.onResume();
        BetterNestedScrollView scrollView = this.scrollContainer;
        if(scrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollContainer");
        }

        scrollView.scrollTo(0, 0);
        this.showWeeklySubscribePopup();
    }

    @Override
    public void onStorageDialogDismissed(@NotNull StorageDialogFragment storageDialogFragment) {
        Intrinsics.checkParameterIsNotNull(storageDialogFragment, "storageDialogFragment");
        this.finishStorageSelection();
    }

    @Override
    public void onStoragePathSelected(@NotNull StorageDialogFragment storageDialogFragment,
                                      @NotNull String storagePath) {
        Intrinsics.checkParameterIsNotNull(storageDialogFragment, "storageDialogFragment");
        Intrinsics.checkParameterIsNotNull(storagePath, "storagePath");
        this.getHandlerOrThrow().onUrlResolved(storagePath);
        this.finishStorageSelection();
    }

    /**
     * Common end of every requestDownload path: it clears the DownloadView binding, switches to
     * the progress state and hands the stored quality to the presenter. It is reached directly
     * when the storage check result is non-zero or the dialog cannot be shown, and otherwise from
     * either storage dialog callback.
     */
    private final void finishStorageSelection() {
        DownloadView download = this.downloadView;
        if(download == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadView");
        }

        download.bind((ContentDownload)null, (String)null);
        this.showDownloadViewState();
        this.getHandlerOrThrow().selectQualityOption(this.downloadQuality);
    }

    private final void showStreamWarningDialog() {
        StreamWarningDialogFragment streamWarningDialog = StreamWarningDialogFragment
                .newInstance(0, 1);
        Intrinsics.checkExpressionValueIsNotNull(streamWarningDialog,
                "streamWarningDialog");
        // Not cancelable, so it closes only through one of its answers. showNow adds it at once
        // under the stream_warning_dialog tag.
        streamWarningDialog.setCancelable(false);
        streamWarningDialog.showNow(this.getSupportFragmentManager(),
                "stream_warning_dialog");
    }

    @Override
    public void onStreamWarningAccepted(int result) {
        SharedPreferences preferences = this.getPreferences();
        String key = "first_stream";
        preferences.edit().putBoolean(key, true).apply();
        this.getHandler().retryDownload();
    }

    @Override
    public void onStreamWarningResult(int result, boolean accepted) {
        SharedPreferences preferences = this.getPreferences();
        String key = "first_stream";
        preferences.edit().putBoolean(key, accepted).apply();
        this.getHandler().retryDownload();
    }

    /**
     * Shows the weekly subscribe dialog only on the free movie's own page, once that movie has
     * been watched and downloaded and the free-movie data asks for the popup. It does nothing
     * while finishing, while the dialog is already visible, or when the presenter has no valid
     * free movie.
     */
    public void showWeeklySubscribePopup() {
        if(!this.isFinishing() && !this.weeklySubscribeDialog.isVisible()) {
            FreeMovieData freeMovieData = this.getHandler().getFreeMovie();
            if(freeMovieData != null && freeMovieData != FreeMovieData.Companion.getINVALID()) {
                boolean shouldShow;
                if(freeMovieData.showWeeklySubscribePopUp &&
                        freeMovieData.contentId == this.contentId &&
                        freeMovieData.watched &&
                        freeMovieData.didDownloadMovie) {
                    shouldShow = true;
                } else {
                    shouldShow = false;
                }


                if(shouldShow) {
                    // The loading indicator and any visible storage dialog are cleared first, so
                    // the non-cancelable popup shows on its own.
                    this.dismissLoading();
                    DialogFragment dialog = this.currentDialog;
                    if(dialog != null && dialog.isVisible()) {
                        dialog.dismiss();
                        this.currentDialog = (DialogFragment)null;
                    }
                    this.weeklySubscribeDialog.setCancelable(false);
                    // The listener is set on each showing and routes the dialog's messages through
                    // this activity's showDialog.
                    this.weeklySubscribeDialog.setListener((WeeklySubscribeDialog.WeeklySubscribeListener)
                            (new WeeklySubscribeDialog.WeeklySubscribeListener() {
                        @Override
                        public void showDialog(@NotNull DialogData dialogData) {
                            Intrinsics.checkParameterIsNotNull(dialogData, "dialogData");
                            MovieDetailsActivity.this.showDialog(dialogData);
                        }
                    }));
                    WeeklySubscribeDialog subscribeDialog = this.weeklySubscribeDialog;
                    FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
                    subscribeDialog.show(supportFragmentManager);
                    // watched is recorded as true because the condition above has already required
                    // it.
                    HashMap eventProperties = new HashMap();
                    ((Map)eventProperties).put("contentId", freeMovieData.contentId);
                    ((Map)eventProperties).put("watched", true);
                    this.getAnalyticsManager().trackEventWithProperties("Free Weekly Movie Subscribe Popup Viewed", eventProperties);
                }
            }
        }
    }

    @Override
    public void updateBytes(long contentId, int rating) {
    }

    {
        // Instance initializer, run before any lifecycle method. It creates the dialog and both
        // delegates early so inject can assign them, and sets the defaults of SAVER quality and
        // content id -1.
        weeklySubscribeDialog = WeeklySubscribeDialog.Companion.newInstance();
        downloadQuality = ContentDownloadQuality.SAVER;

        contentId = -1L;
        // Each DownloadView action is handed to a presenter call through getHandlerOrThrow, which
        // fails if no presenter is attached.
        downloadDelegate = (DownloadView.DownloadDelegate)(new DownloadView.DownloadDelegate() {
            @Override
            public void onPlayRequested(@NotNull ContentDownload contentDownload) {
                Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
                if(!downloadPending) {
                    downloadPending = true;

                    // Play starts playback only once while a request is pending (the presenter's
                    // pauseDownload plays the title, as the stream button's retryDownload streams it).
                    ContentDownloadPresenter presenter = (ContentDownloadPresenter)MovieDetailsActivity.this.getHandlerOrThrow();
                    presenter.pauseDownload(contentDownload);
                }
            }

            @Override
            public void onPauseRequested(@NotNull ContentDownload contentDownload) {
                Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
                ContentDownloadPresenter presenter = (ContentDownloadPresenter)MovieDetailsActivity.this.getHandlerOrThrow();
                presenter.startDownload(contentDownload);
            }

            @Override
            public void onResumeRequested(@NotNull ContentDownload contentDownload) {
                Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
                ContentDownloadPresenter presenter = (ContentDownloadPresenter)MovieDetailsActivity.this.getHandlerOrThrow();
                presenter.cancelDownload(contentDownload);
            }

            @Override
            public void onRetryRequested(@NotNull ContentDownload contentDownload) {
                Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
                ContentDownloadPresenter presenter = (ContentDownloadPresenter)MovieDetailsActivity.this.getHandlerOrThrow();
                presenter.deleteDownload(contentDownload);
            }

            @Override
            public void onDeleteRequested(@NotNull ContentDownload contentDownload) {
                Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
                MovieDetailsActivity.this.showDownloadButtonState();
                ContentDownloadPresenter presenter = (ContentDownloadPresenter)MovieDetailsActivity.this.getHandlerOrThrow();
                presenter.openDownload(contentDownload);
            }

            @Override
            public void showDialog(@NotNull DialogData dialogData) {
                Intrinsics.checkParameterIsNotNull(dialogData, "dialogData");
                MovieDetailsActivity.this.showDialog(dialogData);
            }

            @Override
            public void onAcknowledged() {
                DownloadView download = MovieDetailsActivity.this.downloadView;
                if(download == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("downloadView");
                }
                download.reset();
                MovieDetailsActivity.this.showDownloadButtonState();
            }

            @Override
            public void onDetailsToggled(@NotNull ContentDownload contentDownload, boolean shown) {
                Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
            }
        });

        // Quality and stream choices are ignored while downloadPending is set. Cancel is not
        // guarded and always returns to the idle button state.
        downloadOptionsDelegate = (DownloadOptionsMenu.OptionsListener)(new DownloadOptionsMenu.OptionsListener() {
            @Override
            public void onHighQualityClicked() {
                requestDownload(ContentDownloadQuality.REGULAR);
            }

            @Override
            public void onSaverQualityClicked() {
                requestDownload(ContentDownloadQuality.SAVER);
            }

            @Override
            public void onStreamingClicked() {
                this.startStreaming();
            }

            @Override
            public void onCancelClicked() {
                MovieDetailsActivity.this.showDownloadButtonState();
            }

            // Starts a download at the given quality in two steps. It records the flags and
            // quality now, then registers a one-argument callback that the presenter invokes with
            // a storage check result. Because downloadExists is set before the presenter answers,
            // the cover and toolbar stop reopening the menu at once.
            private final void requestDownload(final ContentDownloadQuality quality) {
                if(!downloadPending) {
                    downloadPending = true;
                    downloadExists = true;
                    downloadQuality = quality;
                    // A Kotlin Lambda of arity 1, passed as super(1), so the presenter can hold it
                    // as a Function1. invoke unboxes the Number argument to int and returns Unit.
                    final class StorageCheckCallback extends Lambda implements Function1 {
                        @Override
                        public Object invoke(Object p1) {
                            this.onStorageCheckResult(((Number)p1).intValue());
                            return Unit.INSTANCE;
                        }

                        public final void onStorageCheckResult(int result) {
                            // Result 0 with canShow true opens the storage dialog. Any other
                            // result, or 0 when canShow is false, goes straight to
                            // finishStorageSelection.
                            if(result == 0 && StorageDialogFragment.Companion.canShow((Activity)MovieDetailsActivity.this)) {
                                // show storage dialog.
                                DialogFragment dialog = currentDialog;
                                // A previous storage dialog is dismissed if visible and then
                                // forgotten, so only one is ever tracked.
                                if(dialog != null) {
                                    if(dialog.isVisible()) {
                                        dialog.dismiss();
                                    }
                                    currentDialog = (DialogFragment)null;
                                }

                                StorageDialogFragment storageDialog = new StorageDialogFragment();
                                // The dialog's arguments carry the presenter's download URL, and
                                // it cannot be cancelled, so it ends only through the dismiss or
                                // path-selected callbacks.
                                Bundle arguments = StorageDialogFragment.Companion.newArguments(MovieDetailsActivity.this.getHandlerOrThrow().getDownloadUrl(), true);
                                storageDialog.setArguments(arguments);
                                storageDialog.setCancelable(false);
                                // While finishing, no dialog is shown and finishStorageSelection
                                // is not called either, so the request stops here.
                                if(!MovieDetailsActivity.this.isFinishing()) {
                                    storageDialog.showNow(MovieDetailsActivity.this.getSupportFragmentManager(),
                                            "StorageDialogFragment");
                                    currentDialog = (DialogFragment)storageDialog;
                                }
                            }
                            else {
                                MovieDetailsActivity.this.finishStorageSelection();
                            }
                        }

                        StorageCheckCallback() {
                            super(1);
                        }
                    }
                    ((ContentDownloadPresenter)MovieDetailsActivity.this.getHandlerOrThrow())
                            .setQualityListener((Function1)(new StorageCheckCallback()));
                }
            }

            // The first stream tap, while first_stream is unset or false, shows the warning
            // dialog; later taps call retryDownload directly. downloadPending stays set while the
            // warning is open, so further taps are ignored until the presenter clears it.
            private final void startStreaming() {
                if(!downloadPending) {
                    downloadPending = true;
                    if(!MovieDetailsActivity.this.getPreferences().getBoolean("first_stream",
                            false))
                    {
                        MovieDetailsActivity.this.showStreamWarningDialog();
                    } else {
                        MovieDetailsActivity.this.getHandlerOrThrow().retryDownload();
                    }
                }

            }
        });
    }

    public static final class MovieDetailsActivityCompanion {
        private MovieDetailsActivityCompanion() {
        }

        /**
         * Public constructor taking the marker, used with null by the Companion field. It only
         * delegates to the private one.
         */
        public MovieDetailsActivityCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
