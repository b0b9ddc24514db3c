/*
 * Shows one collection as a collapsing header (title text and cover image) above a vertical list
 * of cards, one card per entry in the collection's list. inject sets the layout, finds the views,
 * runs the injector, and sets up the toolbar, adapter and scroll listeners. The CollectionInfoView
 * callbacks use the fields inject assigns, so they rely on it having run first. The presenter
 * fills the screen through showCollectionData, opens other activities through the two bundle
 * callbacks, and closes the screen through the dialog from setSelectedTab. The app bar reports its
 * collapse state to onStateChanged, which swaps the toolbar between its collapsed and expanded
 * styling.
 */
package com.zenletor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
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
import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.CollectionsDetailCard;
import com.zenletor.core.model.CollectionData;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.CollectionCardData;
import com.zenletor.core.ui.cards.OnPartIdChangedListener;
import com.zenletor.core.ui.screens.CollectionInfoPresenter;
import com.zenletor.core.ui.screens.CollectionInfoView;
import com.zenletor.di.CardInjector;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;
import com.zenletor.widget.ControllableAppBarLayout;

import java.util.ArrayList;
import java.util.List;

public final class CollectionsDetailActivity extends BaseActivity<CollectionInfoView, CollectionInfoPresenter>
  implements CollectionInfoView, ControllableAppBarLayout.OnStateChangeListener {

  /**
   * Kept as the ScreenInjector given to inject, but showCollectionData casts it to CardInjector
   * for every card, so that component must also be a CardInjector or the cast throws
   * ClassCastException.
   */
  private ScreenInjector injector;

  private RecyclerView recyclerView;
  private CardAdapter cardsAdapter;
  private ControllableAppBarLayout appBarLayout;
  private TextView collectionTextView;
  private Toolbar toolbar;
  private CollapsingToolbarLayout collapsingToolbarLayout;
  private ImageView collectionDetailImageView;
  private MediaRouteButton castButton;
  /**
   * Assigned through the setters below rather than here; picasso loads the cover in
   * showCollectionData and helpCallUtils is handed to the help view in inject.
   */
  protected Picasso picasso;
  protected HelpCallUtils helpCallUtils;

  protected final void setPicasso(Picasso picasso) {
    this.picasso = picasso;
  }

  protected final void setHelpCallUtils(HelpCallUtils helpCallUtils) {
    this.helpCallUtils = helpCallUtils;
  }

  @Override
  protected void inject(ScreenInjector component, Bundle savedInstanceData) {
    // The layout has to be inflated before the findViewById calls below, or they return null.
    setContentView(R.layout.activity_collections_detail);

    collapsingToolbarLayout = findViewById(R.id.collection_collapsing_toolbar);
    // The toolbar id comes from the cast module's R class, not this app's.
    toolbar = findViewById(com.zenletor.cast.R.id.toolbar);
    collectionDetailImageView = findViewById(R.id.collection_detail_image_view);
    recyclerView = findViewById(R.id.collection_detail_recycler_view);
    collectionTextView = findViewById(R.id.collection_title_text);
    appBarLayout = findViewById(R.id.appbar_layout);
    castButton = findViewById(R.id.cast_button);

    // helpCallUtils is read on the next line, so injection must happen before it is handed to the
    // help view.
    component.inject(this);
    injector = component;
    getHelpView().setHelpCallUtils(helpCallUtils);

    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // A transparent expanded title leaves collectionTextView as the only visible name while
    // expanded; onStateChanged makes the collapsed title white.
    collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
    appBarLayout.setOnStateChangeListener(this);

    cardsAdapter = new CardAdapter(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(cardsAdapter);
    // Two listeners run on every scroll: the help view's own and the title fader below.
    recyclerView.addOnScrollListener(getHelpView().getRecyclerScrollListener());
    // Fades the collection title out while scrolling down and back in while scrolling up.
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      // scrollY is a running sum of dy, so scrollY > previousScrollY holds exactly when dy > 0;
      // alpha mirrors the title's current alpha.
      private int scrollY;
      private int previousScrollY;
      private float alpha = 1f;

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollY = previousScrollY + dy;
        // Each scroll event moves alpha by 0.3 and a step leaving 0..1 is skipped, so from 1 three
        // down-scrolls give about 0.7, 0.4, 0.1 and a fourth would reach -0.2 and is dropped,
        // leaving the title faintly visible; dy of 0 takes the else branch and brightens it.
        if (scrollY > previousScrollY) {
          float newAlpha = alpha - 0.3f;
          if (newAlpha >= 0) {
            collectionTextView.setAlpha(newAlpha);
            alpha = newAlpha;
          }
        } else {
          float newAlpha = alpha + 0.3f;
          if (newAlpha <= 1) {
            collectionTextView.setAlpha(newAlpha);
            alpha = newAlpha;
          }
        }
        previousScrollY = scrollY;
      }
    });
  }

  /**
   * INVISIBLE keeps the cast button's layout space, unlike GONE.
   */
  @Override public void setInfoLoading(boolean visible) {
    if (visible) {
      castButton.setVisibility(View.VISIBLE);
    } else {
      castButton.setVisibility(View.INVISIBLE);
    }
  }

  @Override public void showInfoEmpty() {

    // Connects the route button to the Cast framework so tapping it offers cast devices.
    CastButtonFactory.setUpMediaRouteButton(this, castButton);
  }

  /**
   * Any state other than COLLAPSED, including in-between ones, gets the transparent toolbar and
   * visible large title.
   */
  @Override public void onStateChanged(ControllableAppBarLayout.State toolbarChange) {
    if (toolbarChange == ControllableAppBarLayout.State.COLLAPSED) {
      collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
      int colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
      toolbar.setBackground(new ColorDrawable(colorPrimary));
      collectionTextView.setVisibility(View.INVISIBLE);
    } else {
      collapsingToolbarLayout.setCollapsedTitleTextColor(Color.TRANSPARENT);
      int transparentColor = ContextCompat.getColor(this, android.R.color.transparent);
      toolbar.setBackground(new ColorDrawable(transparentColor));
      collectionTextView.setVisibility(View.VISIBLE);
    }
    // Only a fully expanded bar restores full opacity; the scroll listener's stored alpha is not
    // reset, so the next scroll steps from its old value.
    if (toolbarChange == ControllableAppBarLayout.State.EXPANDED) {
      collectionTextView.setAlpha(1);
    }
  }

  @Override public void showCollectionData(CollectionData data,
    CardHandlerProvider<OnPartIdChangedListener> provider) {

    // Records the screen label together with the collection title for analytics.
    getAnalyticsManager().trackStructuredWithDefaults("CollectionsDetailsActivity", data.getTitle());

    collectionTextView.setText(data.getTitle());
    collapsingToolbarLayout.setTitle(data.getTitle());
    // fit scales the image to the measured size of the view and centerCrop trims whatever
    // overflows it.
    picasso.load(data.getCoverUrl())
        .fit()
        .centerCrop()
        .into(collectionDetailImageView);

    // Clearing first makes a repeated call replace the list rather than append to it; the cards
    // are built up and then added in one batch.
    cardsAdapter.clear();
    List<CollectionsDetailCard> cards = new ArrayList<>();
    for (CollectionCardData cardData : data.getCollectionList()) {
      cards.add(new CollectionsDetailCard(cardData, provider, (CardInjector) injector));
    }
    cardsAdapter.addAll(cards);
  }

  @Override public void restoreInfoState(Bundle data) {
    // Forwards the whole bundle as extras to MovieDetailsActivity; saveInfoState below does the
    // same for SeriesActivity.
    Intent intent = new Intent(this, MovieDetailsActivity.class);
    intent.putExtras(data);
    startActivity(intent);
  }

  @Override public void saveInfoState(Bundle data) {
    Intent intent = new Intent(this, SeriesActivity.class);
    intent.putExtras(data);
    startActivity(intent);
  }

  @Override public void setSelectedTab(int messageRes) {
    // messageRes is used as a string resource for a short toast-style dialog whose positive action
    // closes this screen.
    DialogData errorDialogData = DialogData.Companion.createShortToastInstance(messageRes);
    errorDialogData.setPositiveCallback(this::finish);
    showDialog(errorDialogData);
  }
}
