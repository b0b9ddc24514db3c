/*
 * View contract for the movie screen: it refreshes, moves between pages with animation and scroll
 * flags, tracks the favorite, downloaded and offline states, and reacts to clicks on watchlist,
 * review, download and trailer.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.BaseView;

public interface MovieView extends BaseView {
  void refresh();

  boolean isFavorite();

  void setPage(int position);

  void setFavorite(boolean selected);

  void setOfflineVisible(boolean showOfflineView);

  void hideOfflineView();

  void shouldShowOfflineView();

  void initActivityComponent();

  void onWatchlistClicked();

  boolean isDownloaded();

  void onReviewClicked();

  void showPage(int position, boolean animate, boolean scroll);

  void playTrailer();

  void onDownloadClicked();
}
