/*
 * Shows an actor's page: a collapsing app bar with the actor's photo and name above a vertical
 * list of cards held by one CardAdapter. inject inflates the layout, runs dependency injection,
 * looks up the views and wires the adapter, toolbar and help view, so it must run before any
 * display callback touches those fields. A presenter then drives the screen through the
 * ContentView callbacks. showDownloadInfo fills the image and titles, showHeader resets the list
 * to one header card, and showTitle or showRelatedContent replace everything after that first
 * card. App-bar state changes switch the toolbar between a shown and a hidden title.
 */
package com.zenletor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenletor.cards.ActorBioCard;
import com.zenletor.cards.ActorHeaderCard;
import com.zenletor.cards.BaseCard;
import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.MovieCoverCard;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.DownloadProgress;
import com.zenletor.core.ui.cards.OnConfirmCancelListener;
import com.zenletor.core.ui.cards.OnContentClickListener;
import com.zenletor.core.ui.screens.ContentPresenter;
import com.zenletor.core.ui.screens.ContentView;
import com.zenletor.db.Content;
import com.zenletor.db.Season;
import com.zenletor.db.Series;
import com.zenletor.di.CardInjector;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;
import com.zenletor.widget.ControllableAppBarLayout;
import com.zenletor.widget.HelpView;

import java.util.ArrayList;
import java.util.List;

public final class ActorDetailsActivity extends BaseActivity<ContentView, ContentPresenter>
        implements ContentView, ControllableAppBarLayout.OnStateChangeListener {
    /**
     * Filled by component.injectActorDetails in inject. Like every field below, it stays null
     * until then, and each read goes through a check that throws an uninitialized-property
     * exception naming the field, not a bare NullPointerException.
     */
    public Picasso picasso;
    public HelpCallUtils helpCallUtils;

    /**
     * Checked read used by the anonymous image callback in showDownloadInfo, which reaches the
     * field through the outer instance.
     */
    public final Picasso getPicasso() {
        Picasso currentPicasso = this.picasso;
        if (currentPicasso == null) {
            Intrinsics.throwUninitializedPropertyAccessException("picasso");
        }

        return currentPicasso;
    }

    /**
     * Same checked read for the header image view, used by the fallback load when the photo fails.
     */
    public final ImageView getActorImageView() {
        ImageView imageView = this.actorImageView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actorImageView");
        }

        return imageView;
    }

    /**
     * View fields are set by the findViewById lookups in inject and are null before it runs.
     */
    public ControllableAppBarLayout controllableAppBarLayout;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public Toolbar toolbar;
    public ImageView actorImageView;
    public RecyclerView recyclerView;
    /**
     * Kept from inject so each MovieCoverCard built later gets this same component as its
     * CardInjector.
     */
    public ScreenInjector injector;
    /**
     * The one adapter for the card list. Position 0 holds the header card from showHeader, and the
     * other display callbacks only change what comes after it.
     */
    public CardAdapter cardsViewAdapter;

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        // The layout is inflated first so the findViewById lookups that follow can find their
        // views.
        this.setContentView(R.layout.activity_actor_details);
        // Sets picasso and helpCallUtils. helpCallUtils is read at the end of this method, so this
        // call has to stay ahead of that.
        component.injectActorDetails(this);
        View view = this.findViewById(R.id.controllableAppBar);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.controllableAppBar)");
        this.controllableAppBarLayout = (ControllableAppBarLayout)view;
        view = this.findViewById(R.id.content_collapsing_toolbar);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.content_collapsing_toolbar)");
        this.collapsingToolbarLayout = (CollapsingToolbarLayout)view;
        // The toolbar id comes from a different R class than the other views.
        view = this.findViewById(com.zenletor.cast.R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.toolbar)");
        this.toolbar = (Toolbar)view;
        view = this.findViewById(R.id.cover_image_view);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.cover_image_view)");
        this.actorImageView = (ImageView)view;
        view = this.findViewById(R.id.actor_cards);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.actor_cards)");
        this.recyclerView = (RecyclerView)view;
        ControllableAppBarLayout appBarLayout = this.controllableAppBarLayout;
        if (appBarLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controllableAppBarLayout");
        }

        // Registers this activity so onStateChanged restyles the toolbar whenever the bar
        // collapses or expands.
        appBarLayout.setOnStateChangeListener(((ControllableAppBarLayout.OnStateChangeListener)this));
        this.injector = component;
        Toolbar currentToolbar = this.toolbar;
        if (currentToolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        }

        // Making the toolbar the support action bar is what lets getSupportActionBar return it for
        // the up arrow. That call can still return null, hence the check.
        this.setSupportActionBar(currentToolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Context context = this;
        // Created before it is attached, and then only added to or trimmed by the display
        // callbacks, never replaced.
        this.cardsViewAdapter = new CardAdapter(context);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        CardAdapter adapter = this.cardsViewAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
        }

        recyclerView.setAdapter(adapter);
        recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        // The help view's own scroll listener is attached so it receives the card list's scroll
        // events.
        recyclerView.addOnScrollListener(this.getHelpView().getRecyclerScrollListener());
        CollapsingToolbarLayout collapsingToolbar = this.collapsingToolbarLayout;
        if (collapsingToolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collapsingToolbarLayout");
        }

        // Colour 0 is fully transparent in ARGB, so the expanded bar shows no title. The name
        // becomes visible only through the collapsed styling in onStateChanged.
        collapsingToolbar.setExpandedTitleColor(0);
        HelpCallUtils callUtils = this.helpCallUtils;
        if (callUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }

        // helpCallUtils keeps this activity until onDestroy calls clearActivity, and the help view
        // is handed the same instance.
        callUtils.setActivity((Activity)this);
        HelpView helpView = this.getHelpView();
        callUtils = this.helpCallUtils;
        if (callUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }

        helpView.setHelpCallUtils(callUtils);
    }

    @Override
    public void onStateChanged(ControllableAppBarLayout.State state) {
        if (state == ControllableAppBarLayout.State.COLLAPSED) {
            Toolbar currentToolbar = this.toolbar;
            if (currentToolbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            }

            currentToolbar.setTitleTextColor(-1);
            CollapsingToolbarLayout collapsingToolbar = this.collapsingToolbarLayout;
            if (collapsingToolbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("collapsingToolbarLayout");
            }

            collapsingToolbar.setCollapsedTitleTextColor(-1);
            int color = ContextCompat.getColor((Context)this, R.color.colorPrimary);
            currentToolbar = this.toolbar;
            if (currentToolbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            }

            currentToolbar.setBackground(((Drawable)(new ColorDrawable(color))));
        } else {
            Toolbar currentToolbar = this.toolbar;
            if (currentToolbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            }

            currentToolbar.setTitleTextColor(0);
            CollapsingToolbarLayout collapsingToolbar = this.collapsingToolbarLayout;
            if (collapsingToolbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("collapsingToolbarLayout");
            }

            collapsingToolbar.setCollapsedTitleTextColor(0);
            int color = ContextCompat.getColor((Context)this, android.R.color.transparent);
            currentToolbar = this.toolbar;
            if (currentToolbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            }

            currentToolbar.setBackground(((Drawable)(new ColorDrawable(color))));
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the reference taken by setActivity in inject.
        super.onDestroy();
        HelpCallUtils helpCallUtils = this.helpCallUtils;
        if (helpCallUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }

        helpCallUtils.clearActivity();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open help menu. Only when the menu is closed does the activity take
        // the default back action.
        if (this.getHelpView().isOpened()) {
            this.getHelpView().startHelpMenuCloseAnimation();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Left empty, so presenter calls to it change nothing on this screen.
     */
    @Override
    public void setOfflineVisible(boolean show) {
    }

    @Override
    public void showDownloadInfo(String imageUrl, String actorName, final boolean isMale) {
        Intrinsics.checkParameterIsNotNull(imageUrl, "imageUrl");
        Intrinsics.checkParameterIsNotNull(actorName, "actorName");
        Picasso currentPicasso = this.picasso;
        if (currentPicasso == null) {
            Intrinsics.throwUninitializedPropertyAccessException("picasso");
        }

        // fit waits until the view is measured and scales the image to it, and centerCrop fills
        // the view by cropping whatever overflows.
        RequestCreator requestCreator = currentPicasso.load(imageUrl).fit().centerCrop();
        ImageView imageView = this.actorImageView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actorImageView");
        }

        requestCreator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                // Image failed to load: fall back to a placeholder matching the actor's gender
                int defaultImage;
                if (isMale) {
                    defaultImage = R.drawable.default_actor_male_364x205;
                } else {
                    defaultImage = R.drawable.default_actor_female_364x205;
                }

                // Goes through the outer instance's checked getters, so a missing picasso or view
                // still fails with its field name.
                ActorDetailsActivity.this.getPicasso().load(defaultImage).fit().centerCrop().into(ActorDetailsActivity.this.getActorImageView());
            }
        });
        Toolbar currentToolbar = this.toolbar;
        if (currentToolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        }

        currentToolbar.setTitle(((CharSequence)actorName));
        CollapsingToolbarLayout collapsingToolbar = this.collapsingToolbarLayout;
        if (collapsingToolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collapsingToolbarLayout");
        }

        collapsingToolbar.setTitle(((CharSequence)actorName));
    }

    @Override
    public void showHeader(DownloadProgress headerCardData, CardHandlerProvider<OnConfirmCancelListener> handlerProvider) {
        // Clears every card and adds the header alone, making it position 0. showTitle and
        // showRelatedContent keep whatever sits at position 0, so they expect this call to have
        // placed the header there.
        Intrinsics.checkParameterIsNotNull(headerCardData, "headerCardData");
        Intrinsics.checkParameterIsNotNull(handlerProvider, "handlerProvider");
        CardAdapter adapter = this.cardsViewAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
        }

        adapter.clear();
        adapter = this.cardsViewAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
        }

        adapter.add(((BaseCard)(new ActorHeaderCard(headerCardData, handlerProvider))));
    }

    @Override
    public void showRelatedContent(List<Content> contentCards, CardHandlerProvider<OnContentClickListener> handlerProvider) {
        Intrinsics.checkParameterIsNotNull(contentCards, "contentCards");
        Intrinsics.checkParameterIsNotNull(handlerProvider, "handlerProvider");
        CardAdapter adapter = this.cardsViewAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
        }

        CardAdapter countAdapter = this.cardsViewAdapter;
        if (countAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
        }

        // Removes every card after position 0, asking the adapter for the range from 1 to its
        // current item count. This also drops a bio card left by showTitle.
        adapter.removeRange(1, countAdapter.getItemCount());
        // Series titles already given a card during this call, compared ignoring case by
        // isTitleNew.
        ArrayList<String> titleNames = new ArrayList<>();

        // Episodes collapse to one card per series: an episode is added only when it is episode 1
        // and its series title is new, while any other content type is always added. For example,
        // episodes 1 and 2 of a series plus episode 1 from another season of the same series give
        // one card, while two movies give two.
        for (Content content : contentCards) {
            if (Intrinsics.areEqual(content.getContentType(), "tv_episode")) {
                // Episodes are shown once per series, using the first episode
                Season season = content.getSeason();
                // A tv_episode without a season throws a NullPointerException here, and a null
                // series or title fails the checks that follow.
                if (season == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkExpressionValueIsNotNull(season, "content.season!!");
                Series series = season.getSeries();
                Intrinsics.checkExpressionValueIsNotNull(series, "content.season!!.series");
                String title = series.getTitle();
                Intrinsics.checkExpressionValueIsNotNull(title, "content.season!!.series.title");
                Integer episodeNumber = content.getSeasonEpisodeNumber();
                // A null episode number never counts as 1, so such an episode gets no card.
                if (episodeNumber != null && episodeNumber == 1 && this.isTitleNew(titleNames, title)) {
                    adapter = this.cardsViewAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
                    }

                    ScreenInjector screenInjector = this.injector;
                    if (screenInjector == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("injector");
                    }

                    adapter.add((BaseCard)(new MovieCoverCard(content, handlerProvider, (CardInjector)screenInjector)));
                    // The title is recorded only after its card is added, so later episodes of
                    // that series are skipped.
                    titleNames.add(title);
                }
            } else {
                adapter = this.cardsViewAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
                }

                ScreenInjector screenInjector = this.injector;
                if (screenInjector == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("injector");
                }

                adapter.add((BaseCard)(new MovieCoverCard(content, handlerProvider, (CardInjector)screenInjector)));
            }
        }
    }

    /**
     * Linear scan with ignoreCase true: any matching entry makes the result false. For example,
     * "Lost" checked against ["LOST"] gives false, and an empty list gives true.
     */
    private boolean isTitleNew(ArrayList<String> titleNames, String titleName) {
        boolean titleNew = true;

        for (String existingName : titleNames) {
            if (StringsKt.equals(existingName, titleName, true)) {
                titleNew = false;
            }
        }

        return titleNew;
    }

    @Override
    public void showTitle(String actorBio) {
        Intrinsics.checkParameterIsNotNull(actorBio, "actorBio");
        CardAdapter adapter = this.cardsViewAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
        }

        CardAdapter countAdapter = this.cardsViewAdapter;
        if (countAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
        }

        adapter.removeRange(1, countAdapter.getItemCount());
        adapter = this.cardsViewAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
        }

        adapter.add(((BaseCard)(new ActorBioCard(actorBio))));
    }

    @Override
    public void restoreContent(Bundle extras) {
        Intrinsics.checkParameterIsNotNull(extras, "extras");
        // Opens MovieDetailsActivity with every entry of extras copied into the intent. This
        // activity is not finished, so back returns here.
        Intent intent = new Intent((Context)this, MovieDetailsActivity.class);
        intent.putExtras(extras);
        this.startActivity(intent);
    }

    @Override
    public void saveContent(Bundle extras) {
        Intrinsics.checkParameterIsNotNull(extras, "extras");
        // Same as restoreContent but opens SeriesActivity.
        Intent intent = new Intent((Context)this, SeriesActivity.class);
        intent.putExtras(extras);
        this.startActivity(intent);
    }

    @Override
    public void hideOfflineView() {
    }
}
