package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.SearchItemCard;
import com.zenletor.core.ui.browse.BrowsePresenter;
import com.zenletor.core.ui.browse.BrowseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnDownloadProgressListener;
import com.zenletor.core.ui.cards.SearchCardData;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

import java.util.List;

/**
 * Search over the local catalogue: each change of the text goes to the presenter, which answers
 * with result cards; a tap on a card opens the movie, series or actor it names.
 */
public final class SearchActivity extends BaseActivity<BrowseView, BrowsePresenter> implements BrowseView {

  private EditText searchEditText;
  private CardAdapter cardsAdapter;
  private ScreenInjector injector;

  @Override protected void inject(ScreenInjector component, Bundle savedInstanceState) {
    setContentView(R.layout.activity_search);
    component.inject(this);
    injector = component;

    searchEditText = findViewById(R.id.search_edit_text);
    RecyclerView recyclerView = findViewById(R.id.search_recycler_view);
    findViewById(R.id.search_back_button).setOnClickListener(view -> onBackPressed());

    cardsAdapter = new CardAdapter(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(cardsAdapter);
    recyclerView.addOnScrollListener(getHelpView().getRecyclerScrollListener());

    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        getHandlerOrThrow().onQueryChanged(s.toString());
      }
    });
  }

  /**
   * Opened from the app shortcut, the screen has no home screen under it, so back opens it.
   */
  @Override public void onBackPressed() {
    if (getHandlerOrThrow().hasNextPage()) {
      Intent intent = new Intent(this, HomeActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override public void showCards(List<SearchCardData> cards,
      CardHandlerProvider<OnDownloadProgressListener> handlerProvider) {
    cardsAdapter.clear();
    for (SearchCardData data : cards) {
      cardsAdapter.add(new SearchItemCard(data, handlerProvider, injector));
    }
  }

  /**
   * An empty query clears the results.
   */
  @Override public void refresh() {
    cardsAdapter.clear();
  }

  /**
   * The query the screen was opened with; setting it runs the search.
   */
  @Override public void showError(String query) {
    searchEditText.setText(query);
    searchEditText.setSelection(query.length());
  }

  @Override public void initialize(Bundle movieArgs) {
    startActivity(new Intent(this, MovieDetailsActivity.class).putExtras(movieArgs));
  }

  @Override public void saveState(Bundle actorArgs) {
    startActivity(new Intent(this, ActorDetailsActivity.class).putExtras(actorArgs));
  }

  /**
   * The series to open, under the name BaseView gives the session-expiry restart; that bundle
   * still restarts the app.
   */
  @Override public void restoreState(Bundle args) {
    if (args.getBoolean("EXTRA_IS_FROM_TOKEN_EXPIRY", false)) {
      super.restoreState(args);
    } else {
      startActivity(new Intent(this, SeriesActivity.class).putExtras(args));
    }
  }
}
