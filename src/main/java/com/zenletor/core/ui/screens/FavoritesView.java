/*
 * View contract for the favorites list: it appends Content cards whose clicks go through the
 * provider, and saves and restores the list through Bundles for a given user id.
 */
package com.zenletor.core.ui.screens;

import android.os.Bundle;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnContentClickListener;
import com.zenletor.db.Content;

import java.util.List;

public interface FavoritesView extends BaseView {
  /**
   * Returns a boolean; its meaning is set by the implementation.
   */
  boolean appendFavorites(List<? extends Content> cards, CardHandlerProvider<OnContentClickListener> fac);
  void restoreFavorites(Bundle savedInstanceState, long userId);
  void saveFavorites(Bundle outState, long userId);
}
