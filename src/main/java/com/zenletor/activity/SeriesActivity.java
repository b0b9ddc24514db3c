/*
 * Shows one TV series: a collapsing header with a poster, the title, the description and a season
 * count, a season spinner, and a list of episode cards. The presenter, reached through
 * getHandlerOrThrow, drives the screen by calling the SeriesView methods. showSeriesDetails fills
 * the header and the spinner, showEpisodeCards fills the list, and the per-episode update methods
 * find their card through cardsById. Picking a season in the spinner sends that season's id back
 * to the presenter's loadSeries. inject must run first, because every other method reads the views
 * and the adapter it sets and throws while they are unset.
 */
package com.zenletor.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.cards.BaseCard;
import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.SeriesCoverCard;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.SeriesCardData;
import com.zenletor.core.model.SeriesDetailsData;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.DownloadController;
import com.zenletor.core.ui.screens.SeriesPresenter;
import com.zenletor.core.ui.screens.SeriesView;
import com.zenletor.db.Season;
import com.zenletor.di.CardInjector;
import com.zenletor.di.ScreenInjector;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.logic.ratings.RatingsRepository;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;
import com.zenletor.widget.ContentInfoView;
import com.zenletor.widget.ControllableAppBarLayout;
import com.zenletor.widget.HelpView;
import com.zenletor.widget.Spinner;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Serves as its own SeriesView for the presenter and as the listener for both the app bar and the
 * season spinner; inject registers both listeners.
 */
public final class SeriesActivity extends BaseActivity<SeriesView, SeriesPresenter> implements SeriesView, ControllableAppBarLayout.OnStateChangeListener, Spinner.SpinnerListener {
    public static final Companion companion = new Companion(null);
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private ImageView coverImageView;
    private RecyclerView seriesRecyclerView;
    private TextView descriptionTextView;
    private TextView titleTextView;
    private ControllableAppBarLayout appBarLayout;
    private Spinner spinner;
    private MediaRouteButton castButton;
    private ContentInfoView seriesContentInfoView;
    private CardAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ScreenInjector injector;
    private TourGuide tooltip;
    protected HelpCallUtils helpCallUtils;
    protected Picasso picasso;
    /**
     * Episode cards keyed by episode id, kept across calls to showEpisodeCards. A card built for
     * an id is reused whenever that id comes back, and the update methods find cards here by
     * stream id. The adapter sets the display order, not this map. Only onDestroy empties it.
     */
    private Map<Long, SeriesCoverCard> cardsById = (Map) new LinkedHashMap();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * A null argument throws at once, so picasso is either unset or non-null.
     */
    protected final void setPicasso(Picasso picasso) {
        Intrinsics.checkParameterIsNotNull(picasso, "<set-?>");
        this.picasso = picasso;
    }

    protected final void setHelpCallUtils(HelpCallUtils helpCallUtils) {
        Intrinsics.checkParameterIsNotNull(helpCallUtils, "<set-?>");
        this.helpCallUtils = helpCallUtils;
    }

    /**
     * Builds the screen, and must run before any SeriesView callback. The layout is inflated first
     * because every findViewById below depends on it. component.injectSeries(this) runs before
     * helpCallUtils is read, because that field throws on access while it is still null. The
     * layout manager and the adapter are created here and attached to the list before any cards
     * arrive.
     */
    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        setContentView(R.layout.activity_series);
        component.injectSeries(this);
        this.injector = component;
        View findViewById = findViewById(R.id.content_collapsing_toolbar);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.content_collapsing_toolbar)");
        this.collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById;
        View findViewById2 = findViewById(com.zenletor.cast.R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.toolbar)");
        this.toolbar = (Toolbar) findViewById2;
        View findViewById3 = findViewById(R.id.cover_image_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.cover_image_view)");
        this.coverImageView = (ImageView) findViewById3;
        View findViewById4 = findViewById(R.id.series_recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "findViewById(R.id.series_recycler_view)");
        this.seriesRecyclerView = (RecyclerView) findViewById4;
        View findViewById5 = findViewById(R.id.content_description);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "findViewById(R.id.content_description)");
        this.descriptionTextView = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.content_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "findViewById(R.id.content_title)");
        this.titleTextView = (TextView) findViewById6;
        View findViewById7 = findViewById(R.id.appbar_layout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById7, "findViewById(R.id.appbar_layout)");
        this.appBarLayout = (ControllableAppBarLayout) findViewById7;
        View findViewById8 = findViewById(R.id.spinner);
        Intrinsics.checkExpressionValueIsNotNull(findViewById8, "findViewById(R.id.spinner)");
        this.spinner = (Spinner) findViewById8;
        View findViewById9 = findViewById(R.id.cast_button);
        Intrinsics.checkExpressionValueIsNotNull(findViewById9, "findViewById(R.id.cast_button)");
        this.castButton = (MediaRouteButton) findViewById9;
        View findViewById10 = findViewById(R.id.series_content_info);
        Intrinsics.checkExpressionValueIsNotNull(findViewById10, "findViewById(R.id.series_content_info)");
        this.seriesContentInfoView = (ContentInfoView) findViewById10;
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        }
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        Spinner spinner = this.spinner;
        if (spinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinner");
        }
        spinner.setHighlightSelectedMenuItemEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = this.collapsingToolbarLayout;
        if (collapsingToolbarLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collapsingToolbarLayout");
        }
        // An expanded title color of 0 is fully transparent ARGB, so the collapsing layout's own
        // title stays hidden while the header is expanded. titleTextView gets the same text in
        // showSeriesDetails.
        collapsingToolbarLayout.setExpandedTitleColor(0);
        ControllableAppBarLayout controllableAppBarLayout = this.appBarLayout;
        if (controllableAppBarLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appBarLayout");
        }
        // Collapse and expand events from the app bar arrive in onStateChanged.
        controllableAppBarLayout.setOnStateChangeListener(this);
        HelpCallUtils helpCallUtils = this.helpCallUtils;
        if (helpCallUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }
        // The help utility keeps this activity until onDestroy calls clearActivity.
        helpCallUtils.setActivity(this);
        HelpView helpView = getHelpView();
        HelpCallUtils helpCallUtils2 = this.helpCallUtils;
        if (helpCallUtils2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }
        helpView.setHelpCallUtils(helpCallUtils2);
        this.layoutManager = new LinearLayoutManager(this);
        this.adapter = new CardAdapter(this);
        RecyclerView recyclerView = this.seriesRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seriesRecyclerView");
        }
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        if (linearLayoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView recyclerView2 = this.seriesRecyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seriesRecyclerView");
        }
        CardAdapter cardAdapter = this.adapter;
        if (cardAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        recyclerView2.setAdapter(cardAdapter);
        RecyclerView recyclerView3 = this.seriesRecyclerView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seriesRecyclerView");
        }
        // Lets the help view react to scrolling of the episode list.
        recyclerView3.addOnScrollListener(getHelpView().getRecyclerScrollListener());
        Spinner spinner2 = this.spinner;
        if (spinner2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinner");
        }
        // Season picks arrive in onItemSelected, and opening the spinner arrives in onOpen.
        spinner2.addSpinnerListener(this);
    }

    /**
     * In the COLLAPSED state, the title is drawn in -1, which is opaque white ARGB, over a solid
     * primary-color toolbar. In any other state, both the collapsed title and the toolbar
     * background become transparent, so the cover image shows through.
     */
    @Override
    public void onStateChanged(ControllableAppBarLayout.State toolbarChange) {
        Intrinsics.checkParameterIsNotNull(toolbarChange, "toolbarChange");
        if (toolbarChange == ControllableAppBarLayout.State.COLLAPSED) {
            CollapsingToolbarLayout collapsingToolbarLayout = this.collapsingToolbarLayout;
            if (collapsingToolbarLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("collapsingToolbarLayout");
            }
            collapsingToolbarLayout.setCollapsedTitleTextColor(-1);
            int color = ContextCompat.getColor(this, R.color.colorPrimary);
            Toolbar toolbar = this.toolbar;
            if (toolbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            }
            toolbar.setBackground(new ColorDrawable(color));
            return;
        }
        CollapsingToolbarLayout collapsingToolbarLayout2 = this.collapsingToolbarLayout;
        if (collapsingToolbarLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collapsingToolbarLayout");
        }
        collapsingToolbarLayout2.setCollapsedTitleTextColor(0);
        int color2 = ContextCompat.getColor(this, android.R.color.transparent);
        Toolbar toolbar2 = this.toolbar;
        if (toolbar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        }
        toolbar2.setBackground(new ColorDrawable(color2));
    }

    /**
     * 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden cast button still takes up its space
     * in the toolbar.
     */
    @Override
    public void setOfflineVisible(boolean offlineVisible) {
        if (offlineVisible) {
            MediaRouteButton mediaRouteButton = this.castButton;
            if (mediaRouteButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("castButton");
            }
            mediaRouteButton.setVisibility(0);
            return;
        }
        MediaRouteButton mediaRouteButton2 = this.castButton;
        if (mediaRouteButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("castButton");
        }
        mediaRouteButton2.setVisibility(4);
    }

    /**
     * Wires the cast button to the Cast framework's route selection, using this activity as the
     * context.
     */
    @Override
    public void showOfflineView() {
        Context context = this;
        MediaRouteButton mediaRouteButton = this.castButton;
        if (mediaRouteButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("castButton");
        }
        CastButtonFactory.setUpMediaRouteButton(context, mediaRouteButton);
    }

    /**
     * After the base teardown, this drops the help utility's reference to the activity and removes
     * any tooltip still on screen, which also marks it as seen. It then empties the card cache, so
     * no card outlives the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HelpCallUtils helpCallUtils = this.helpCallUtils;
        if (helpCallUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }
        helpCallUtils.clearActivity();
        dismissTooltip();
        this.cardsById.clear();
    }

    /**
     * Back first closes an open help menu; the default back handling runs only when the menu is
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (getHelpView().isOpened()) {
            getHelpView().startHelpMenuCloseAnimation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the season tooltip over the spinner. Clicking either the tooltip or its dark circular
     * overlay calls dismissTooltip. Clicks on the overlay and through its hole stay enabled, and
     * no pointer is drawn. The handle returned by playOn is stored in tooltip so dismissTooltip
     * can remove it later.
     */
    private final void showTooltip() {
        ToolTip text = new ToolTip().setDescription(getString(R.string.season_tool_tip));
        Context context = this;
        // 8388693 is Gravity.BOTTOM | Gravity.END
        ToolTip onClickListener = text.setTextColor(ContextCompat.getColor(context, android.R.color.white)).setBackgroundColor(ContextCompat.getColor(context, R.color.stream_tool_tip)).setShadow(true).setGravity(8388693).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                SeriesActivity.this.dismissTooltip();
            }
        });
        Overlay onClickListener2 = new Overlay().setBackgroundColor(ContextCompat.getColor(context, R.color.tool_tip_overlay_dark)).disableClick(false).disableClickThroughHole(false).setExitAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out)).setEnterAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in)).setStyle(Overlay.Style.Circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                SeriesActivity.this.dismissTooltip();
            }
        });
        Activity activity = this;
        TourGuide tooltipChain = TourGuide.init(activity).with(TourGuide.Technique.Click).motionType(TourGuide.MotionType.ClickOnly).setPointer((Pointer) null).setOverlay(onClickListener2).setToolTip(onClickListener);
        Spinner spinner = this.spinner;
        if (spinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinner");
        }
        this.tooltip = tooltipChain.playOn((View) spinner);
    }

    /**
     * Removes the tooltip if one is showing, then records it as seen in the preferences, so
     * showSeriesDetails will not schedule it again. An exception from cleanUp is only logged; the
     * field is still cleared and the preference is still written. When no tooltip is showing,
     * nothing changes, not even the preference.
     */
    private final void dismissTooltip() {
        TourGuide tooltip = this.tooltip;
        if (tooltip != null) {
            if (tooltip != null) {
                try {
                    tooltip.cleanUp();
                } catch (Exception e) {
                    AppLog.warn(e);
                }
            }
            this.tooltip = null;
            if (!getPreferences().getBoolean("series_tooltip", false)) {
                getPreferences().edit().putBoolean("series_tooltip", true).apply();
            }
        }
    }

    /**
     * Opening the spinner counts as seeing the tooltip, so the tooltip is removed.
     */
    @Override
    public void onOpen(Spinner spinner) {
        Intrinsics.checkParameterIsNotNull(spinner, "spinner");
        dismissTooltip();
    }

    @Override
    public void onClose(Spinner spinner) {
        Intrinsics.checkParameterIsNotNull(spinner, "spinner");
    }

    @Override
    public void onMenuItemsChanged(List<Spinner.SpinnerMenuItem> oldMenuItems, List<Spinner.SpinnerMenuItem> newMenuItems) {
        Intrinsics.checkParameterIsNotNull(oldMenuItems, "oldMenuItems");
        Intrinsics.checkParameterIsNotNull(newMenuItems, "newMenuItems");
    }

    /**
     * Passes the chosen season id to the presenter. Each item's data is the season id set in
     * showSeriesDetails. If the data is missing or is not a Long, -1 is sent instead; for example,
     * an item whose data is a String leads to loadSeries(-1).
     */
    @Override
    public void onItemSelected(Spinner spinner, Spinner.SpinnerMenuItem spinnerMenuItem) {
        Intrinsics.checkParameterIsNotNull(spinner, "spinner");
        Intrinsics.checkParameterIsNotNull(spinnerMenuItem, "spinnerMenuItem");
        Object data = spinnerMenuItem.getData();
        if (!(data instanceof Long)) {
            data = null;
        }
        Long l = (Long) data;
        long j = -1;
        if (l != null) {
            j = l.longValue();
        }
        getHandlerOrThrow().loadSeries(j);
    }

    /**
     * Fills the header and the season spinner from one SeriesDetailsData, and logs a view event
     * with the series id plus a screen view. The spinner items are rebuilt from scratch on each
     * call, so data must carry the full season list.
     */
    @Override
    public void showSeriesDetails(SeriesDetailsData data, long selectedSeasonId) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // 24 is the default-argument mask for the two trailing nulls
        getAnalyticsManager().trackStructuredWithDefaults("TV", "view", String.valueOf(data.getSeriesId()));
        getAnalyticsManager().trackScreenView("SeriesActivity");
        CollapsingToolbarLayout collapsingToolbarLayout = this.collapsingToolbarLayout;
        if (collapsingToolbarLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collapsingToolbarLayout");
        }
        collapsingToolbarLayout.setTitle(data.getTitle());
        Picasso picasso = this.picasso;
        if (picasso == null) {
            Intrinsics.throwUninitializedPropertyAccessException("picasso");
        }
        RequestCreator centerCrop = picasso.load(data.getPosterUrl()).fit().centerCrop();
        ImageView imageView = this.coverImageView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coverImageView");
        }
        centerCrop.into(imageView);
        ContentInfoView contentInfoView = this.seriesContentInfoView;
        if (contentInfoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seriesContentInfoView");
        }
        // Arguments for the season-count string are the count and a plural suffix. For example,
        // one season gives (1, "") and three seasons give (3, "s").
        Object[] objArr = new Object[2];
        objArr[0] = Integer.valueOf(data.getSeasons().size());
        objArr[1] = data.getSeasons().size() == 1 ? "" : "s";
        contentInfoView.setInfo(R.drawable.ic_series, getString(R.string.rating_series_info, objArr), R.color.cloud_white);
        TextView textView = this.descriptionTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("descriptionTextView");
        }
        textView.setText(data.getDescription());
        TextView textView2 = this.titleTextView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        }
        textView2.setText(data.getTitle());
        Spinner spinner = this.spinner;
        if (spinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinner");
        }
        Iterable<Season> seasons = data.getSeasons();
        // One menu item per season, in list order. Each item takes its index as position, the
        // season title as label and the season id as data for onItemSelected.
        Collection<Spinner.SpinnerMenuItem> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(seasons, 10));
        // Index of the season to preselect. It stays 0, the first season, when no season id equals
        // selectedSeasonId. Example: season ids 11, 12, 13 with selectedSeasonId 12 give index 1.
        int i2 = 0;
        int i3 = 0;
        for (Object obj : seasons) {
            int i4 = i3 + 1;
            // Guards the running index against int overflow, which would turn it negative.
            if (i3 < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Season season = (Season) obj;
            if (season.getId() == selectedSeasonId) {
                i2 = i3;
            }
            String title = season.getTitle();
            Intrinsics.checkExpressionValueIsNotNull(title, "season.title");
            arrayList.add(new Spinner.SpinnerMenuItem(i3, title, Long.valueOf(season.getId())));
            i3 = i4;
        }
        spinner.setSpinnerMenuItems((List<Spinner.SpinnerMenuItem>) arrayList);
        Spinner spinner2 = this.spinner;
        if (spinner2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinner");
        }
        spinner2.selectMenuItem(i2, false);
        Spinner spinner3 = this.spinner;
        if (spinner3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinner");
        }
        // Posted to the spinner's queue, so it runs on the UI thread after this method returns and
        // the spinner already holds its new items. The tooltip appears only while the
        // series_tooltip preference is false, and dismissTooltip sets it to true.
        spinner3.post(new Runnable() {
            @Override
            public final void run() {
                if (!SeriesActivity.this.getPreferences().getBoolean("series_tooltip", false)) {
                    SeriesActivity.this.showTooltip();
                }
            }
        });
    }

    /**
     * Replaces the list contents with one card per entry of cardList, in that order, then scrolls
     * back to the top. A card already cached under the same id is reused with its data replaced,
     * so later update calls for that id reach the same object. Otherwise a new card is built from
     * the provider and the injector saved by inject. If one list holds the same id twice, the
     * adapter receives the same card object twice.
     */
    @Override
    public void showEpisodeCards(List<SeriesCardData> cardList, CardHandlerProvider<DownloadController> provider) {
        Intrinsics.checkParameterIsNotNull(cardList, "cardList");
        Intrinsics.checkParameterIsNotNull(provider, "provider");
        CardAdapter cardAdapter = this.adapter;
        if (cardAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        cardAdapter.clear();
        for (SeriesCardData next : cardList) {
            SeriesCoverCard seriesCoverCard = this.cardsById.get(next.getId());
            if (seriesCoverCard == null) {
                ScreenInjector screenInjector = this.injector;
                if (screenInjector == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("injector");
                }
                // injector is the ScreenInjector saved in inject, passed here as a CardInjector.
                seriesCoverCard = new SeriesCoverCard(next, this, provider, (CardInjector) screenInjector);
            }
            seriesCoverCard.data = next;
            this.cardsById.put(next.getId(), seriesCoverCard);
            CardAdapter cardAdapter2 = this.adapter;
            if (cardAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }
            cardAdapter2.add((BaseCard) seriesCoverCard);
        }
        RecyclerView recyclerView = this.seriesRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seriesRecyclerView");
        }
        recyclerView.scrollToPosition(0);
    }

    /**
     * Passes the new status to the episode's cached card, if there is one. Any non-zero status
     * also opens RatingsActivity for that stream, even when no card exists; status 0 only updates
     * the card.
     */
    @Override
    public void updateEpisodeProgress(long streamId, int status) {
        SeriesCoverCard seriesCoverCard = this.cardsById.get(Long.valueOf(streamId));
        if (seriesCoverCard != null) {
            seriesCoverCard.updateRating(status);
        }
        if (status != 0) {
            RatingsActivity.start((Activity) this, streamId, status);
        }
    }

    @Override
    public void updateEpisodeStatus(long streamId, int contentType) {
    }

    /**
     * Forwards download details to the cached card for streamId; updates for ids without a card
     * are dropped.
     */
    @Override
    public void showEpisodeDownload(long streamId, ContentDownload cachedFileDownload, String height) {
        SeriesCoverCard seriesCoverCard = this.cardsById.get(Long.valueOf(streamId));
        if (seriesCoverCard != null) {
            seriesCoverCard.updateDownload(streamId, cachedFileDownload, height);
        }
    }

    /**
     * Stores the progress through RatingsRepository without touching any card.
     */
    @Override
    public void markEpisodeWatched(long streamId, int watchProgress) {
        RatingsRepository.saveRating(streamId, watchProgress);
    }

    /**
     * Tells the cached card for streamId to clear its pending action; if no card is cached,
     * nothing happens.
     */
    @Override
    public void openSeries(long streamId) {
        SeriesCoverCard seriesCoverCard = this.cardsById.get(Long.valueOf(streamId));
        if (seriesCoverCard != null) {
            seriesCoverCard.clearPendingAction(streamId);
        }
    }

    /**
     * Shows a short toast-style dialog with the given message, and its positive callback closes
     * this screen.
     */
    @Override
    public void selectSeason(int messageId) {
        DialogData createShortToastInstance = DialogData.Companion.createShortToastInstance(messageId);
        createShortToastInstance.setPositiveCallback(new Runnable() {
            @Override
            public final void run() {
                SeriesActivity.this.finish();
            }
        });
        showDialog(createShortToastInstance);
    }

    @Override
    public void hideOfflineView() {
        startSubscriptionPrompt();
    }

    /**
     * Scrolls only when index is the last card in the adapter, placing that card 50 pixels below
     * the top of the list; any other index is ignored. Example: with 6 cards, index 5 scrolls and
     * index 4 does nothing.
     */
    @Override
    public void scrollToSeason(int index) {
        CardAdapter cardAdapter = this.adapter;
        if (cardAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        if (index == cardAdapter.getItemCount() - 1) {
            LinearLayoutManager linearLayoutManager = this.layoutManager;
            if (linearLayoutManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
            }
            linearLayoutManager.scrollToPositionWithOffset(index, 50);
        }
    }
}
